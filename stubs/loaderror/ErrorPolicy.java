// Stand-in for media3's DefaultLoadErrorHandlingPolicy: compile-only.
package loaderror;

public class ErrorPolicy {
}
