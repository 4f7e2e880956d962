/*
 * Provides a tablet side navigation bar that inflates its own layout and exposes setters for
 * icons, visibility, menu items and click callbacks. Child views are looked up lazily after init
 * has inflated the layout into this ConstraintLayout. Callers apply a configuration in one pass
 * and attach listeners separately, with tab clicks passed straight to the contextual navigation.
 */
package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.ArrayRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout

import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.models.SumUpTabletSideNavigationConfig

class SumUpTabletSideNavigationComponent : ConstraintLayout {

    /**
     * Each view is resolved on first access and cached, so these lookups rely on init having
     * inflated the layout first.
     */
    private val topView: LinearLayout by lazy { findViewById(R.id.side_nav_top_view) }
    private val backChevron: ImageView by lazy { findViewById(R.id.side_nav_chevron) }
    private val topIcon: ImageView by lazy { findViewById(R.id.side_nav_top_icon) }
    private val contextualNavigation: SumUpContextualNavigation by lazy {
        findViewById(R.id.side_nav_contextual_navigation)
    }
    private val bottomIcon: ImageView by lazy { findViewById(R.id.side_nav_bottom_icon) }

    /**
     * The shorter constructors delegate to the three-argument one, passing null attributes and a
     * style attribute of 0 as needed.
     */
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)
    constructor(
        context: Context,
        attributes: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributes, defStyleAttr)

    init {
        inflate(context, R.layout.sumup_tablet_side_navigation_component, this)
    }

    fun setContextualNavigationSelectedItem(index: Int) {
        contextualNavigation.setSelectedIndex(index)
    }

    fun setContextualNavigationClickListener(onTabClickedListener: (Int, Boolean) -> Unit) {
        contextualNavigation.setOnTabClickedListener(onTabClickedListener)
    }

    fun setTopButtonListener(action: () -> Unit) {
        // The click target is the whole top container, not only the top icon.
        topView.setOnClickListener {
            action()
        }
    }

    fun setBottomButtonListener(action: () -> Unit) {
        bottomIcon.setOnClickListener {
            action()
        }
    }

    /**
     * Drawables are applied only when non-null, so a null keeps the previous icon, while the
     * visibility flags and menu items are always applied.
     */
    fun setConfiguration(config: SumUpTabletSideNavigationConfig) {
        config.topIconDrawable?.let { topIcon.setImageResource(it) }
        setBackChevronVisibility(config.isBackChevronVisible)
        setContextualNavigationVisibility(config.isContextualNavigationVisible)
        // The list is converted to an array and spread because setItems takes varargs.
        contextualNavigation.setItems(*config.menuItems.toTypedArray())
        config.bottomIconDrawable?.let { bottomIcon.setImageResource(it) }
    }

    private fun setBackChevronVisibility(isVisible: Boolean) {
        backChevron.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun setContextualNavigationVisibility(isVisible: Boolean) {
        contextualNavigation.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun setContextualNavigationLabels(@ArrayRes labelsArrayId: Int?) {
        labelsArrayId?.let {
            val labels = context.resources.getStringArray(it)
            // The item count is set to the array length first, then each label goes to its
            // matching index; three strings give a count of three and labels at 0, 1 and 2.
            contextualNavigation.setItemCount(labels.size)
            labels.forEachIndexed { index, label ->
                contextualNavigation.setItemLabelAt(index, label)
            }
        }
    }

    private fun setContextualNavigationIcons(@ArrayRes iconsArrayId: Int?) {
        iconsArrayId?.let { arrayId ->
            val typedArray = context.resources.obtainTypedArray(arrayId)
            contextualNavigation.setItemCount(typedArray.length())
            // Entries whose drawable resolves to null are skipped, leaving that slot's icon
            // unchanged.
            for (index in 0 until typedArray.length()) {
                AppCompatResources.getDrawable(
                    context, typedArray.getResourceId(index, 0)
                )?.let {
                    contextualNavigation.setItemIconAt(index, it)
                }
            }
            // Recycling releases the TypedArray and happens only after every index has been read.
            typedArray.recycle()
        }
    }
}
