/*
 * Shows a manual card entry form built from a server-sent Screen and drives a two-step payment
 * from it. onCreate reads the first section's fieldset and the pay button, and onCreateView binds
 * four EditTexts, gives each a FieldValidator, wraps month and year in an ExpiryValidator and
 * wires the button. On pay, once validation passes, a checkout request is posted on the bus. Its
 * success handler encrypts the card details with the returned public key and posts a manual entry
 * request, whose success posts a CompleteTransactionEvent. Any error along the way posts a FAILED
 * completion instead.
 */
package com.fenvevo.merchant.reader.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvevo.android.logging.Log;
import com.fenvevo.base.common.util.TimeUtils;
import com.fenvevo.merchant.reader.R;
import com.fenvevo.merchant.reader.ReaderModuleCoreState;
import com.fenvevo.merchant.reader.controllers.PaymentController;
import com.fenvevo.merchant.reader.events.CompleteTransactionEvent;
import com.fenvevo.merchant.reader.events.SendCheckoutRequestEvent;
import com.fenvevo.merchant.reader.events.SendManualEntryRequestEvent;
import com.fenvevo.merchant.reader.helpers.ProgressDialogHelper;
import com.fenvevo.merchant.reader.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.reader.models.CheckoutResponseData;
import com.fenvevo.merchant.reader.models.OrderModel;
import com.fenvevo.merchant.reader.models.TransactionStatus;
import com.fenvevo.merchant.reader.network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.reader.network.rpcEvents.rpcEventCheckout;
import com.fenvevo.merchant.reader.serverdriven.model.Accessory;
import com.fenvevo.merchant.reader.serverdriven.model.ButtonData;
import com.fenvevo.merchant.reader.serverdriven.model.Directive;
import com.fenvevo.merchant.reader.serverdriven.model.Field;
import com.fenvevo.merchant.reader.serverdriven.model.FieldSet;
import com.fenvevo.merchant.reader.serverdriven.model.Screen;
import com.fenvevo.merchant.reader.serverdriven.model.Section;
import com.fenvevo.merchant.reader.ui.CardIconUpdater;
import com.fenvevo.merchant.reader.util.KeyboardUtils;
import com.fenvevo.merchant.reader.util.RSAUtils;
import com.fenvevo.merchant.reader.util.StringUtils;
import com.fenvevo.merchant.reader.util.Utils;
import com.fenvevo.merchant.reader.validators.CardNumberTextWatcher;
import com.fenvevo.merchant.reader.validators.ExpiryValidator;
import com.fenvevo.merchant.reader.validators.FieldValidator;
import com.fenvevo.merchant.reader.validators.Validator;

import icepick.Icepick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment controlling input for reader's card data.
 */
public class ManualEntryFragment extends CardReaderPaymentFragment {

  /**
   * Set from the fragment arguments in onCreate, which reads it without a null check, so the
   * fragment must be created with a screen.
   */
  public Screen mScreenData;

  /**
   * Injected in the constructor; onCreateView switches its default API to manual entry.
   */
  @Inject public PaymentController mPaymentController;

  /**
   * Key used to look up the pay button in the screen data, both in onCreate and on every
   * validation pass.
   */
  private static final String REF_PAY_BUTTON = "pay_button";

  private EditText mCardNumberField;
  private EditText mExpireMonthField;
  private EditText mExpireYearField;
  private EditText mCvvField;

  private Button mPayButton;

  private ExpiryValidator mExpiryValidator;

  private ButtonData mPayButtonData;
  private FieldSet mFieldSet;
  private List<Accessory> mAccessories;

  private CardIconUpdater mCardIconUpdater;

  /**
   * Keyed by EditText. populateField fills it; validate, isFormValid and the focus listeners read
   * it; each view inflation clears it.
   */
  private Map<EditText, Validator> mValidators;

  public ManualEntryFragment() {
    // Injection runs at construction, so mPaymentController is set before any lifecycle callback
    // uses it.
    ReaderModuleCoreState.Instance().inject(this);
  }

  public static Fragment newInstance(Screen screen) {
    return ManualEntryFragmentBuilder.newManualEntryFragment(screen);
  }

  @Override public String getTitle() {
    return mScreenData != null ? mScreenData.getTitle() : null;
  }

  @Override public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Icepick-saved fields are restored first, then the fragment arguments are copied in.
    Icepick.restoreInstanceState(this, savedInstanceState);
    ManualEntryFragmentBuilder.injectArguments(this);

    // Only the first section is used, and it is cast to Section.
    mFieldSet = ((Section) mScreenData.getSections().get(0)).getFieldset();
    mPayButtonData = mScreenData.getButton(REF_PAY_BUTTON);
    // The fieldset must contain a NUMBER field, because its accessories are read without a null
    // check; findComponents later hands them to the CardIconUpdater.
    mAccessories = mFieldSet.getField(FieldSet.DisplayType.NUMBER).getAccessories();

    // Created once per fragment instance; onCreateView clears this map rather than replacing it.
    mValidators = new HashMap<>();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.sumup_fragment_manual_entry, container, false);

    // A view recreated from the back stack drops the validators of the fields it replaces.
    mValidators.clear();
    // Order matters: the fields must be found before addBasicValidation registers validators for
    // them, and applyValidationSupport needs those validators to set the button state.
    findComponents(view);
    addBasicValidation(view);
    populateComponents();
    applyValidationSupport();

    mPaymentController.setDefaultApi(Directive.Api.TXGW_MANUAL_ENTRY);
    // Opens with focus and the keyboard on the card number.
    KeyboardUtils.showKeyboard(mCardNumberField);

    return view;
  }

  private Directive getManualEntryDirective() {
    // Returns null when there is no pay button or it carries no directive; sendManualEntryRequest
    // passes that null on unchanged.
    if (mPayButtonData != null && mPayButtonData.getDirective() != null) {
      return mPayButtonData.getDirective();
    }
    return null;
  }

  private void populateComponents() {
    if (mPayButtonData != null) {
      mPayButton.setText(mPayButtonData.getName());
      mPayButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          validateAndCheckout();
        }
      });
    } else {
      // With no pay button the early return also skips the CVV listeners and the card number
      // watcher, and applyValidationSupport then never changes any state.
      mPayButton.setVisibility(View.GONE);
      return;
    }

    // Rechecks the button state on every CVV edit, so the button can turn on without the user
    // leaving the field; other fields update only when they lose focus.
    mCvvField.addTextChangedListener(new Utils.AfterTextChangedOnlyTextWatcher() {
      @Override public void afterTextChanged(Editable s) {
        applyValidationSupport();
      }
    });

    // The keyboard's action key shows the pay button's label.
    mCvvField.setImeActionLabel(mPayButtonData.getName(), EditorInfo.IME_ACTION_GO);
    mCvvField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Submits on the GO action or on a hardware Enter key release; any other event returns
        // false and keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_GO
            || (event != null
            && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
            && event.getAction() == KeyEvent.ACTION_UP)) {
          validateAndCheckout();
          return true;
        }
        return false;
      }
    });

    mCardNumberField.addTextChangedListener(
        new CardNumberTextWatcher(mCardNumberField, mCardIconUpdater));
  }

  private void findComponents(View view) {
    mCardNumberField = (EditText) view.findViewById(R.id.card_number_field);
    mExpireMonthField = (EditText) view.findViewById(R.id.expire_month_field);
    mExpireYearField = (EditText) view.findViewById(R.id.expire_year_field);
    mCvvField = (EditText) view.findViewById(R.id.card_cvv_field);

    mPayButton = (Button) view.findViewById(R.id.pay_button);

    ImageView iconView = (ImageView) view.findViewById(R.id.card_icon);
    // Relies on onCreate having set mAccessories already, which holds because onCreateView runs
    // after onCreate.
    mCardIconUpdater = new CardIconUpdater(getActivity(), iconView, mAccessories);
  }

  private void addBasicValidation(View view) {
    // Every fieldset key must be one of the four display type names mapped here, since
    // populateField dereferences the entry it is given.
    Map<String, FieldLayoutEntry> fieldMapping = getFieldMapping(view);

    Map<String, Field> fieldMap = mFieldSet.getFields();
    for (Map.Entry<String, Field> entry : fieldMap.entrySet()) {
      populateField(entry.getValue(), fieldMapping.get(entry.getKey()));
    }

    final String expiredMessage = getString(R.string.sumup_l10n_err_card_payment_expired);
    // Built after the loop, because it wraps the month and year validators that populateField has
    // just registered.
    mExpiryValidator = new ExpiryValidator(mValidators.get(mExpireMonthField), mExpireMonthField,
        mValidators.get(mExpireYearField), mExpireYearField, expiredMessage);
  }

  /**
   * Keys are DisplayType names, matching the fieldset's map keys. The year entry has no title
   * view, so populateField skips setting a title for it.
   */
  private Map<String, FieldLayoutEntry> getFieldMapping(View view) {
    Map<String, FieldLayoutEntry> mapping = new HashMap<>();

    mapping.put(FieldSet.DisplayType.NUMBER.toString(),
        new FieldLayoutEntry((TextView) view.findViewById(R.id.card_number_title), mCardNumberField));

    mapping.put(FieldSet.DisplayType.EXPIRATION_MONTH.toString(),
        new FieldLayoutEntry((TextView) view.findViewById(R.id.card_expire_title),
            mExpireMonthField));

    mapping.put(FieldSet.DisplayType.EXPIRATION_YEAR.toString(),
        new FieldLayoutEntry(null, mExpireYearField));

    mapping.put(FieldSet.DisplayType.CVV.toString(),
        new FieldLayoutEntry((TextView) view.findViewById(R.id.card_cvv_title), mCvvField));

    return mapping;
  }

  /**
   * Pairs a field with its optional title view, which may be null.
   */
  public class FieldLayoutEntry {
    private final TextView mTitle;
    private final EditText mField;

    private FieldLayoutEntry(TextView title, EditText field) {
      mTitle = title;
      mField = field;
    }

    private TextView getTitle() {
      return mTitle;
    }

    private EditText getField() {
      return mField;
    }
  }

  private void validateAndCheckout() {
    // The expiry check comes first and short-circuits, so while it fails the per-field validators
    // are not run.
    if (mExpiryValidator.validate() && validate()) {
      // Starts only the first step; CheckoutResponseHandler sends the card details once the
      // checkout succeeds.
      ReaderModuleCoreState.getBus().post(
          new SendCheckoutRequestEvent(Directive.SEND_TXGW_CHECKOUT,
          new CheckoutResponseHandler(ProgressDialogHelper.getProcessingDialog(getActivity())),
          null));

      KeyboardUtils.hideKeyboard(getActivity());
    }
  }

  private void populateField(Field fieldModel, FieldLayoutEntry entry) {
    final EditText field = entry.getField();

    if (entry.getTitle() != null) {
      entry.getTitle().setText(fieldModel.getTitle());
    }

    if (!TextUtils.isEmpty(fieldModel.getPlaceholderText())) {
      field.setHint(fieldModel.getPlaceholderText());
    }

    // Masked fields hide their text with the password transformation.
    if (fieldModel.isMasked()) {
      field.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    // Because the EditText is the map key, registering the same field twice would replace its
    // earlier validator.
    FieldValidator fieldValidator = new FieldValidator(field, fieldModel.getValidation());
    mValidators.put(field, fieldValidator);

    field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        // Validates only when focus is lost, then refreshes the pay button state.
        if (!hasFocus) {
          mValidators.get(field).validate();
          applyValidationSupport();
        }
      }
    });
  }

  /**
   * Returns true only if every registered validator passes; with no validators it returns true.
   */
  private boolean validate() {
    // Validate every field rather than stopping at the first failure
    boolean isValid = true;

    for (EditText field : mValidators.keySet()) {
      if (!mValidators.get(field).validate()) {
        isValid = false;
      }
    }

    return isValid;
  }

  /**
   * Unlike validate, this reads each validator's isValid and stops at the first invalid one; it
   * feeds the button state, not submission.
   */
  private boolean isFormValid() {
    for (Validator validator : mValidators.values()) {
      if (!validator.isValid()) {
        return false;
      }
    }

    return true;
  }

  private void applyValidationSupport() {
    // The button state is changed only when the server sets apply-validation; otherwise it is left
    // as it is.
    ButtonData buttonData = mScreenData.getButton(REF_PAY_BUTTON);
    if (buttonData != null && buttonData.isApplyValidation()) {
      mPayButton.setEnabled(isFormValid());
    }
  }

  /**
   * Second payment step: reads the current field texts, builds the card JSON, encrypts it and
   * posts it together with the checkout data and the pay button directive.
   */
  public void sendManualEntryRequest(CheckoutResponseData checkoutData,
      RpcEventProgressHelper.RpcEventHandler callback) {

    JSONObject cardDetailsJson = createCardDetails(mCardNumberField.getText().toString(),
        mExpireYearField.getText().toString(), mExpireMonthField.getText().toString(),
        mCvvField.getText().toString());

    // The JSON text is RSA-encrypted with the key from the checkout response and Base64-encoded;
    // only this string carries the card data in the posted event.
    String encryptedCardDetails =
        RSAUtils.encryptAndBase64(RSAUtils.getKey(checkoutData.getPublicKey()),
            cardDetailsJson.toString());

    Directive manualEntryDirective = getManualEntryDirective();

    ReaderModuleCoreState.getBus().post(new SendManualEntryRequestEvent(
        encryptedCardDetails, checkoutData, manualEntryDirective, callback));
  }

  private JSONObject createCardDetails(String pan, String expireYear, String expireMonth,
      String csc) {
    JSONObject pan_card_details = new JSONObject();
    try {
      // Whitespace is stripped, so a number typed as four groups of four digits separated by
      // spaces is sent as sixteen digits in a row.
      pan_card_details.put("pan", StringUtils.removeWhiteSpaces(pan));
      pan_card_details.put("expiry_date",
          TimeUtils.getExpirationDate(expireYear, expireMonth));
      pan_card_details.put("csc", csc);
    } catch (JSONException e) {
      Log.e("Exception during pan card_detail creation", e);
      // On a JSON error a FAILED completion is posted, and the object, possibly missing keys, is
      // still returned to the caller.
      failTransaction();
    }
    return pan_card_details;
  }

  public class CheckoutResponseHandler
      extends RpcEventProgressHelper.ResponseProgressHandler<rpcEventCheckout> {

    private CheckoutResponseHandler(Dialog progressDialog) {
      super(progressDialog);
    }

    /**
     * Chains the manual entry request and shows a new processing dialog for it.
     */
    @Override public void onSuccess(rpcEventCheckout response) {
      sendManualEntryRequest(response.getCheckoutResponseData(), new ManualEntryResponseHandler(
          ProgressDialogHelper.getProcessingDialog(getActivity())));
    }

    @Override public void onError(rpcEvent errorResponse) {
      failTransaction();
    }
  }

  public class ManualEntryResponseHandler
      extends RpcEventProgressHelper.ResponseProgressHandler<rpcEventCheckout> {

    public ManualEntryResponseHandler(Dialog progressDialog) {
      super(progressDialog);
    }

    @Override public void onSuccess(rpcEventCheckout response) {

      // The order's transaction id is updated only when the response has a non-empty one; the
      // completion event is posted either way, carrying the response's id and status.
      if (!TextUtils.isEmpty(response.getTxId())) {
        OrderModel.Instance().setTransactionId(response.getTxId());
      }

      ReaderModuleCoreState.getBus().post(new CompleteTransactionEvent(
          response.getTxId(), response.getTransactionStatus(), response.getResultString()));
    }

    @Override public void onError(rpcEvent response) {
      failTransaction();
    }
  }

  private void failTransaction() {
    // Uses whatever transaction id the order model holds at that moment.
    ReaderModuleCoreState.getBus()
        .post(new CompleteTransactionEvent(
            OrderModel.Instance().getTransactionId(), TransactionStatus.FAILED));
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves Icepick-annotated fields so onCreate can restore them.
    Icepick.saveInstanceState(this, outState);
  }
}
