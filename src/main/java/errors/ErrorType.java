package errors;

/**
 * Kind of error a view is asked to show: no network connection, or any other failure.
 */
public enum ErrorType {
    NO_NETWORK,
    UNKNOWN_ERROR
}
