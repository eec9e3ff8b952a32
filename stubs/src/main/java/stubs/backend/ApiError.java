// Stand-in for the app's backend server: a refused /Api call; its message goes into the envelope's "msg".
package stubs.backend;

public final class ApiError extends RuntimeException {
    public ApiError(String msg) {
        super(msg);
    }
}
