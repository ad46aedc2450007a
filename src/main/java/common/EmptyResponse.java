package common;

/**
 * Body of calls whose answer the app does not read.
 */
public class EmptyResponse {
}
