package login;

/**
 * Receives the device-login code: showCode puts a new code on screen, updateCode passes the code
 * again with the time left on it.
 */
public interface DeviceLoginListener {
    void showCode(String code);
    void updateCode(String code, String timer);
}
