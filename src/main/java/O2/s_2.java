/*
 * A scope that jobs are launched in, with the dispatcher they run on unless another is given.
 */
package O2;

public final class s_2 {
  public final Z_2 dispatcher;

  public s_2(Z_2 dispatcher) {
    this.dispatcher = dispatcher;
  }
}
