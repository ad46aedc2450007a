package saas.ott.custom_leanback.app;

/**
 * Base of the app's leanback fragments. leanback's own BaseSupportFragment has a package-private
 * constructor and can't be extended from here, so this one builds on the branded fragment of this
 * package (title view, badge, search affordance).
 */
public class BaseSupportFragment extends BrandedSupportFragment {
}
