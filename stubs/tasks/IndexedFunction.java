// Stand-in for AndroidX arch-core Function (WorkSpec.WORK_INFO_MAPPER's type).
package tasks;

public interface IndexedFunction {
    Object apply(Object value);
}
