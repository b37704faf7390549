/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package dranelio.consumer;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="dranelio.consumer.permission.C2D_MESSAGE";
  }
}
