package responses;

/**
 * Body of the logout and remove calls; the app reads no field of it.
 */
public class LogoutResponse {
}
