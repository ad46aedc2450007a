/*
 * Holds two fixed int arrays plus index constants into them; e.g. Fragment_android_tag is 2, which
 * picks the third entry of Fragment. A private constructor blocks instances.
 */
package fragmentres;

public final class FragmentStyleables {
    public static final int[] Fragment = new int[]{16842755, 16842960, 16842961};
    public static final int Fragment_android_id = 1;
    public static final int Fragment_android_name = 0;
    public static final int Fragment_android_tag = 2;
    public static final int[] FragmentContainerView = new int[]{16842755, 16842961};
    public static final int FragmentContainerView_android_name = 0;
    public static final int FragmentContainerView_android_tag = 1;

    private FragmentStyleables() {
    }
}
