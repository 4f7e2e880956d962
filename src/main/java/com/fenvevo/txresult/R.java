package com.fenvevo.txresult;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int sumup_ic_tx_success = 2131231660;

    private drawable() {}
  }

  public static final class id {
    public static final int btn_dismiss;

    public static final int btn_done;

    public static final int btn_print;

    public static final int btn_send_receipt;

    public static final int iv_success;

    public static final int notification_and_buttons;

    public static final int toast_notification;

    public static final int tv_amount;

    public static final int tv_details;

    public static final int tv_transaction_successful;

    static {
      btn_dismiss = 2131361932;
      btn_done = 2131361933;
      btn_print = 2131361945;
      btn_send_receipt = 2131361947;
      iv_success = 2131362245;
      notification_and_buttons = 2131362389;
      toast_notification = 2131362690;
      tv_amount = 2131362722;
      tv_details = 2131362731;
      tv_transaction_successful = 2131362771;
    }

    private id() {}
  }

  public static final class layout {
    public static final int fragment_transaction_failed;

    public static final int fragment_transaction_success;

    public static final int layout_toast_and_buttons_success;

    static {
      fragment_transaction_failed = 2131558451;
      fragment_transaction_success = 2131558452;
      layout_toast_and_buttons_success = 2131558456;
    }

    private layout() {}
  }

  public static final class string {
    public static final int sumup_txresult_cash_result_info;

    public static final int sumup_txresult_done = 2131886754;

    public static final int sumup_txresult_print_in_progress;

    public static final int sumup_txresult_print_missing_transaction_data_message;

    public static final int sumup_txresult_print_missing_transaction_data_title;

    public static final int sumup_txresult_print_receipt;

    public static final int sumup_txresult_print_receipt_download_failed_message;

    public static final int sumup_txresult_print_receipt_download_failed_title;

    public static final int sumup_txresult_print_timed_out_message;

    public static final int sumup_txresult_print_timed_out_title;

    public static final int sumup_txresult_send_receipt = 2131886763;

    public static final int sumup_txresult_tip_result_info;

    public static final int sumup_txresult_transaction_successful = 2131886765;

    static {
      sumup_txresult_cash_result_info = 2131886753;
      sumup_txresult_print_in_progress = 2131886755;
      sumup_txresult_print_missing_transaction_data_message = 2131886756;
      sumup_txresult_print_missing_transaction_data_title = 2131886757;
      sumup_txresult_print_receipt = 2131886758;
      sumup_txresult_print_receipt_download_failed_message = 2131886759;
      sumup_txresult_print_receipt_download_failed_title = 2131886760;
      sumup_txresult_print_timed_out_message = 2131886761;
      sumup_txresult_print_timed_out_title = 2131886762;
      sumup_txresult_tip_result_info = 2131886764;
    }

    private string() {}
  }
}
