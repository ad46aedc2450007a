/*
 * Maps layout resource ids to their binding classes for the data binding library. A static
 * SparseIntArray turns each of nine layout ids into a case number from 1 to 9; getDataBinder looks
 * up that case, checks that the root view's tag equals the expected "layout/<name>_0" string, and
 * builds the matching binding. getLayoutId goes the other way, from a tag to a layout id, and
 * collectDependencies adds the base adapters mapper.
 */
package saas.ott.smarttv;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.SplashBinding;
import databinding.FragmentDeviceLoginBinding;
import databinding.FragmentLoginBinding;
import databinding.FragmentSettingBinding;
import databinding.FragmentTabApplyCouponBinding;
import databinding.FragmentTabLoginBinding;
import databinding.FragmentTabLoginOnlineBinding;
import databinding.FragmentTabLoginPhoneBinding;
import databinding.FragmentTabLoginQrBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The initial capacity of 9 matches the nine entries in the static block; a missing key reads
     * as 0, which every lookup here treats as not handled.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(9);

    static {
        layoutIdMap.put(R.layout.activity_splash, 1);
        layoutIdMap.put(R.layout.fragment_device_login, 2);
        layoutIdMap.put(R.layout.fragment_login, 3);
        layoutIdMap.put(R.layout.fragment_setting, 4);
        layoutIdMap.put(R.layout.fragment_tab_apply_coupon, 5);
        layoutIdMap.put(R.layout.fragment_tab_login, 6);
        layoutIdMap.put(R.layout.fragment_tab_login_online, 7);
        layoutIdMap.put(R.layout.fragment_tab_login_phone, 8);
        layoutIdMap.put(R.layout.fragment_tab_login_qr, 9);
    }

    @Override
    public List collectDependencies() {
        // Returned mappers are consulted in addition to this one; only the base adapters mapper is
        // listed.
        ArrayList list = new ArrayList(1);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return list;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an unknown layout id, so such ids skip the switch and
        // fall through to return null.
        int id = layoutIdMap.get(layoutId);
        if (id > 0) {
            Object tag = view.getTag();
            // A root view of a listed layout must carry its layout tag; a null tag is a fatal
            // error rather than a reason to return null.
            if (tag == null) throw new RuntimeException("view must have a tag");
            switch (id) {
                case 1: {
                    // The tag must match exactly: inflating activity_splash yields case 1, and a
                    // root tagged "layout/activity_splash_0" gets a SplashBinding, while any other
                    // tag throws IllegalArgumentException naming the tag received.
                    if ("layout/activity_splash_0".equals(tag)) {
                        return new SplashBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/fragment_device_login_0".equals(tag)) {
                        return new FragmentDeviceLoginBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_device_login is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/fragment_login_0".equals(tag)) {
                        return new FragmentLoginBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/fragment_setting_0".equals(tag)) {
                        return new FragmentSettingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/fragment_tab_apply_coupon_0".equals(tag)) {
                        return new FragmentTabApplyCouponBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tab_apply_coupon is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/fragment_tab_login_0".equals(tag)) {
                        return new FragmentTabLoginBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tab_login is invalid. Received: " + tag);
                }
                case 7: {
                    if ("layout/fragment_tab_login_online_0".equals(tag)) {
                        return new FragmentTabLoginOnlineBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tab_login_online is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/fragment_tab_login_phone_0".equals(tag)) {
                        return new FragmentTabLoginPhoneBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tab_login_phone is invalid. Received: " + tag);
                }
                case 9: {
                    if ("layout/fragment_tab_login_qr_0".equals(tag)) {
                        return new FragmentTabLoginQrBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tab_login_qr is invalid. Received: " + tag);
                }
            }
        }
        // Null tells the caller this mapper does not handle the layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns null for a null or empty array, an unknown layout, or a first view that has a
        // tag; only a known layout whose first view is untagged throws.
        if (views == null || views.length == 0 || layoutIdMap.get(layoutId) <= 0 || views[0].getTag() != null)
            return null;
        throw new RuntimeException("view must have a tag");
    }

    /**
     * The layout id for a root tag such as "layout/activity_splash_0", or 0 for a tag of no
     * layout listed here.
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the same as an unmatched tag.
        if (tag == null) return 0;
        for (int i = 0; i < layoutIdMap.size(); i++) {
            int layoutId = layoutIdMap.keyAt(i);
            // Rebuilds each candidate tag from the resource entry name, so the scan is linear in
            // the nine entries and needs resources obtained through MainApplication.getInstance().
            if (tag.equals("layout/" + getResourceEntryName(layoutId) + "_0")) return layoutId;
        }
        return 0;
    }

    private static String getResourceEntryName(int layoutId) {
        // Resolves the id to its entry name, for example R.layout.fragment_login to
        // "fragment_login".
        return saas.ott.smarttv.MainApplication.getInstance().getResources().getResourceEntryName(layoutId);
    }

    /**
     * The layouts bind no variables, so the only BR id is 0 ("_all").
     */
    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }
}
