package dranelio.consumer.notification;

public class ConRoutes {

  /**
   * Extra name to pass to the landing page activity which contains route
   */
  public static final String KEY_ROUTE = "keyRoute";

  /**
   * RouteToLandingPageActivity compares these with equalsIgnoreCase, so the letter case of a
   * stored route does not matter.
   */
  public static final String ROUTE_CATEGORIES = "routeCategories";
  public static final String ROUTE_MESSAGES = "routeMessages";
  public static final String ROUTE_MYJOBS = "routeMyJobs";
}
