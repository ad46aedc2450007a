/*
 * Holds fixed int constants named for fragment enter and exit animations. The private constructor
 * stops anyone creating an instance.
 */
package fragmentres;

public final class FragmentAnimations {
    public static final int fragment_close_enter = 2130837511;
    public static final int fragment_close_exit = 2130837512;
    public static final int fragment_fade_enter = 2130837513;
    public static final int fragment_fade_exit = 2130837514;
    public static final int fragment_open_enter = 2130837515;
    public static final int fragment_open_exit = 2130837516;

    private FragmentAnimations() {
    }
}
