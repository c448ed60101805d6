package app.main.listener;

/**
 * Declares no methods, so implementing it requires nothing.
 */
public interface AppActionCallback {
}
