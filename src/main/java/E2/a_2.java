/*
 * A task that produces one value on demand, run by TaskRunnable and SupplierTask.
 */
package E2;

public interface a_2 {
  Object a();
}
