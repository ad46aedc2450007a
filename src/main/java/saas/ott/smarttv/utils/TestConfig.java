/*
 * Exposes a static test-configuration flag read from ResultHelper.isEnabled(); the private
 * constructor leaves INSTANCE as the only instance.
 */
package saas.ott.smarttv.utils;

import result.ResultHelper;

/**
 * Holds flags related to test configuration.
 */
public final class TestConfig {

    public static final TestConfig INSTANCE = new TestConfig();

    private TestConfig() {
    }

    private static boolean enabled = true;
    private static boolean active = true;
    private static boolean switchedOn = true;
    private static String configName = "TestConfig";

    public static final boolean isTestConfigEnabled() {
        return ResultHelper.isEnabled();
    }
}
