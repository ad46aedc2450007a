/*
 * Holds fixed int constants named as view tags; the class cannot be instantiated.
 */
package fragmentres;

public final class FragmentTags {
    public static final int fragment_container_view_tag = 2131427853;
    public static final int special_effects_controller_view_tag = 2131428405;
    public static final int visible_removing_fragment_view_tag = 2131428622;

    private FragmentTags() {
    }
}
