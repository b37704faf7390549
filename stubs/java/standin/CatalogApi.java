// Stand-in for the app's back-end: categories with their jobs, the pros near a place, a pro's
// ratings and booking info (routes C14-C19), plus the images its URLs point at.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.StandInServer.Fail;
import static standin.StandInServer.Req;
import static standin.StandInServer.obj;
import static standin.StandInServer.route;

final class CatalogApi {

    private CatalogApi() {
    }

    static void register() {
        route("GET", "/api/categories", (r, m) -> categories(r, null, false));
        route("GET", "/api/categories/service_address/(-?\\d+)", (r, m) -> categories(r, Integer.valueOf(m.group(1)), false));
        route("GET", "/api/categories/recommended", (r, m) -> categories(r, r.integer("service_address_id"), true));
        route("POST", "/api/pros_for_job", (r, m) -> prosForJob(r));
        route("GET", "/api/pros/(\\d+)/ratings", (r, m) -> {
            Store.anonOrUser(r);
            return obj("ratings_with_comments", StandInServer.arr(pro(Integer.parseInt(m.group(1))).ratings));
        });
        route("POST", "/api/request/booking_info", (r, m) -> {
            Store.anonOrUser(r);
            Store.Pro pro = pro(r.integer("pro_id"));
            int jobId = offered(pro, r.integer("job_id"));
            return obj("booking_info", obj("pro", pro.bookingJson(), "job", pro.task(jobId),
                    "complete_schedule_availability", pro.scheduleAvailability()));
        });
        route("GET", "/images/[\\w.-]+", (r, m) -> StandInServer.png(r.path));
    }

    static Store.Pro pro(Integer id) {
        Store.Pro pro = id == null ? null : Store.pros.get(id);
        if (pro == null) {
            throw new Fail(404, "There is no service pro " + id + ".");
        }
        return pro;
    }

    /** Checks that the pro offers the catalog job and returns its id. */
    static int offered(Store.Pro pro, Integer jobId) {
        if (jobId == null || !Store.catalogJobs.containsKey(jobId)) {
            throw new Fail(404, "There is no job " + jobId + ".");
        }
        if (pro.price(jobId) == null) {
            throw new Fail(422, pro.fullName() + " does not offer " + Store.catalogJobs.get(jobId).get("name").getAsString() + ".");
        }
        return jobId;
    }

    /** {latitude, longitude} of the place asked about: a service address of the user or a point. */
    static double[] place(Req r, Integer serviceAddressId) {
        if (serviceAddressId != null) {
            Store.Address a = Store.user(r).address(serviceAddressId);
            return new double[]{a.latitude, a.longitude};
        }
        Store.anonOrUser(r);
        Double lat = r.num("latitude"), lng = r.num("longitude");
        if (lat == null || lng == null) {
            throw new Fail(422, "A location (latitude and longitude) or a service address is required.");
        }
        return new double[]{lat, lng};
    }

    static List<Store.Pro> prosNear(double[] at, int jobId) {
        List<Store.Pro> near = new ArrayList<>();
        for (Store.Pro p : Store.pros.values()) {
            if (p.serves(at[0], at[1]) && (jobId == 0 || p.price(jobId) != null)) {
                near.add(p);
            }
        }
        near.sort(Comparator.comparingDouble(p -> Store.miles(p.latitude, p.longitude, at[0], at[1])));
        return near;
    }

    private static JsonObject categories(Req r, Integer serviceAddressId, boolean recommendedOnly) {
        double[] at = place(r, serviceAddressId);
        JsonArray available = new JsonArray(), unavailable = new JsonArray();
        for (JsonElement c : Store.seed.getAsJsonArray("categories")) {
            JsonObject category = c.getAsJsonObject();
            if (recommendedOnly && !category.get("recommended").getAsBoolean()) {
                continue;
            }
            JsonArray jobs = new JsonArray();
            java.util.Set<Integer> categoryPros = new java.util.HashSet<>();
            for (JsonElement j : category.getAsJsonArray("jobs")) {
                JsonObject job = j.getAsJsonObject();
                boolean marketplace = !job.has("available_for_marketplace") || job.get("available_for_marketplace").getAsBoolean();
                List<Store.Pro> near = marketplace ? prosNear(at, job.get("id").getAsInt()) : new ArrayList<>();
                near.forEach(p -> categoryPros.add(p.id));
                int pros = near.size();
                jobs.add(obj("id", job.get("id"), "name", job.get("name"), "kind", job.get("kind"),
                        "description", job.get("description"), "available_pros", pros,
                        "available_for_marketplace", marketplace));
            }
            JsonObject json = obj("name", category.get("name"), "asset_id", category.get("asset_id"),
                    "available_pros", categoryPros.size(), "con_category_jobs", jobs);
            (categoryPros.isEmpty() ? unavailable : available).add(json);
        }
        JsonObject banner = Store.seed.getAsJsonObject("advertising_banner").deepCopy();
        banner.addProperty("image_url", StandInServer.BASE_URL + banner.get("image_url").getAsString());
        JsonObject endCap = banner.getAsJsonObject("end_cap");
        endCap.addProperty("icon_url", StandInServer.BASE_URL + endCap.get("icon_url").getAsString());
        return obj("in_service_area", !prosNear(at, 0).isEmpty(), "pros_for_job_url", "/pros_for_job",
                "available_categories", available, "unavailable_categories", unavailable,
                "advertising_banner", banner);
    }

    /** A bare array of ProForJob, nearest first. */
    private static JsonArray prosForJob(Req r) {
        Integer jobId = r.first("jobs");
        if (jobId == null || !Store.catalogJobs.containsKey(jobId)) {
            throw new Fail(404, "There is no job " + jobId + ".");
        }
        double[] at = place(r, r.integer("service_address_id"));
        JsonArray result = new JsonArray();
        for (Store.Pro p : prosNear(at, jobId)) {
            result.add(p.forJob(jobId, at[0], at[1]));
        }
        return result;
    }
}
