/*
 * Data binding class for an account form layout that has no bound variables or expressions.
 * Construction maps the inflated view tree into a 25-slot array. Slots 1 to 24 are cast to the
 * base class's button, edit text, layout and text view fields, and slot 0 is kept as the root
 * layout. The dirty-flag methods then only track whether the scheduled rebind has run.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hbb20.CountryCodePicker;

public class AccountFormBinding extends RegisterBaseBinding {

    /**
     * Null because the layout pulls in no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIdToIndex;

    /**
     * Pending-change bits. Any nonzero value means executeBindings has not run since the last
     * invalidation.
     */
    private long mDirtyFlags;
    /**
     * Holds slot 0 of the bindings array. The cast fails if the layout's root is not a
     * RelativeLayout.
     */
    private final RelativeLayout rootLayout;

    // Maps view ids of the layout to their index in the bindings array
    static {
        sViewIdToIndex = new SparseIntArray();
        sViewIdToIndex.put(2131427988, 1);
        sViewIdToIndex.put(2131428588, 2);
        sViewIdToIndex.put(2131428597, 3);
        sViewIdToIndex.put(2131427602, 4);
        sViewIdToIndex.put(2131427621, 5);
        sViewIdToIndex.put(2131427764, 6);
        sViewIdToIndex.put(2131427567, 7);
        sViewIdToIndex.put(2131427989, 8);
        sViewIdToIndex.put(2131428458, 9);
        sViewIdToIndex.put(2131428595, 10);
        sViewIdToIndex.put(2131428459, 11);
        sViewIdToIndex.put(2131427984, 12);
        sViewIdToIndex.put(2131427758, 13);
        sViewIdToIndex.put(2131427759, 14);
        sViewIdToIndex.put(2131427760, 15);
        sViewIdToIndex.put(2131427761, 16);
        sViewIdToIndex.put(2131427762, 17);
        sViewIdToIndex.put(2131427763, 18);
        sViewIdToIndex.put(2131427995, 19);
        sViewIdToIndex.put(2131427570, 20);
        sViewIdToIndex.put(2131427572, 21);
        sViewIdToIndex.put(2131427573, 22);
        sViewIdToIndex.put(2131428046, 23);
        sViewIdToIndex.put(2131428571, 24);
    }

    public AccountFormBinding(DataBindingComponent bindingComponent, View root) {
        // The slot count of 25 is one root slot plus the 24 mapped ids, so the highest index, 24,
        // still fits. For example, id 2131427567 lands in slot 7 and becomes the first Button
        // argument.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewIdToIndex));
    }

    private AccountFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable local fields are registered, which matches onFieldChange always returning
        // false. The argument order must follow the base constructor exactly, since each slot is
        // cast to the type expected at its position.
        super(bindingComponent, root, 0,
                (Button) bindings[7],
                (Button) bindings[20],
                (Button) bindings[21],
                (Button) bindings[22],
                (CardView) bindings[4],
                (CountryCodePicker) bindings[5],
                (EditText) bindings[13],
                (EditText) bindings[14],
                (EditText) bindings[15],
                (EditText) bindings[16],
                (EditText) bindings[17],
                (EditText) bindings[18],
                (EditText) bindings[6],
                (LinearLayout) bindings[12],
                (ConstraintLayout) bindings[1],
                (ConstraintLayout) bindings[8],
                (LinearLayout) bindings[19],
                (LinearLayout) bindings[23],
                (TextView) bindings[9],
                (TextView) bindings[11],
                (TextView) bindings[24],
                (TextView) bindings[2],
                (TextView) bindings[10],
                (TextView) bindings[3]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root view's own tag; setRootTag then attaches this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and schedules the first rebind, so hasPendingBindings reports true
        // until executeBindings clears it.
        invalidateAll();
    }

    // Executes pending bindings; this layout has no bound expressions, so only the dirty flags are cleared
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    // Reports whether bindings are still pending
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * With no expressions, a single flag bit is enough. requestRebind is called outside the lock,
     * so scheduling does not hold this binding's monitor.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }

        requestRebind();
    }

    // No observable fields are bound in this layout
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returning false tells the caller that no variable with this id was set.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }
}
