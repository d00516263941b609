// Stand-in for the host type of ServiceHelper's kind-0 constructor (an invented readable name of library code): compile-only.
package app.core;

public interface ViewHost {
}
