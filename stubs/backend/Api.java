// Stand-in for the app's real backend (which can't be had): the API's state and answers, kept in memory.
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import com.google.gson.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Api {
    static final List<String> MEALS = List.of("breakfast", "lunch", "dinner", "snacks");
    static final List<String> LEVELS = List.of("no_physical_activity", "sedentary", "somehow_active", "active", "very_active");
    final JsonObject db;
    final String base;
    final Map<String, JsonObject> tokens = new HashMap<>(), answers = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Map<String, String>> devices = new HashMap<>();
    final Map<String, Integer> relations = new HashMap<>();
    final Map<Integer, JsonObject> units = new HashMap<>(), unitFood = new HashMap<>();
    final Map<Integer, byte[]> files = new HashMap<>();
    final Random random = new Random();
    int nextId = 1000;

    Api(JsonObject seed, String base) {
        db = seed;
        this.base = base;
        dates(seed);
        for (JsonObject u : all("users")) if (u.has("token")) tokens.put(s(u, "token"), u);
        for (JsonObject f : all("foods"))
            for (JsonObject un : objs(f.getAsJsonArray("units"))) {
                units.put(i(un, "id"), un);
                unitFood.put(i(un, "id"), f);
            }
        for (JsonObject a : all("activity_log")) logActivity(a, byId("activities", s(a, "activity_id")), byId("users", s(a, "user_id")));
    }

    /** Seed date fields given as numbers are days from today. */
    private void dates(JsonElement e) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) dates(x);
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
            if (m.getKey().matches("date|created_at|start_at|end_at") && m.getValue().isJsonPrimitive() && m.getValue().getAsJsonPrimitive().isNumber()) {
                String d = LocalDate.now().plusDays(m.getValue().getAsInt()).toString();
                m.setValue(new JsonPrimitive(m.getKey().equals("date") ? d : d + " 10:00:00"));
            } else dates(m.getValue());
        }
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (!(v instanceof Collection<?> c)) return new JsonPrimitive(v.toString());
        JsonArray a = new JsonArray();
        for (Object x : c) a.add(j(x));
        return a;
    }

    static JsonObject o(Object... kv) {
        JsonObject x = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) x.add((String) kv[k], j(kv[k + 1]));
        return x;
    }

    /** A copy of x with the given keys set. */
    static JsonObject with(JsonObject x, Object... kv) {
        JsonObject c = x.deepCopy();
        o(kv).entrySet().forEach(e -> c.add(e.getKey(), e.getValue()));
        return c;
    }

    static JsonObject ok(Object... kv) { return with(o(kv), "success", true); }
    static JsonObject fail(String message) { return o("success", false, "message", message); }
    static JsonObject nf() { return fail("Not found."); }
    static String s(JsonObject x, String k) { return x == null || x.get(k) == null || x.get(k).isJsonNull() ? null : x.get(k).getAsString(); }
    static double d(JsonObject x, String k) { Double v = num(s(x, k)); return v == null ? 0 : v; }
    static int i(JsonObject x, String k) { return (int) d(x, k); }
    static double r2(double v) { return Math.round(v * 100) / 100.0; }
    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    static Double num(String s) {
        try {
            return Double.valueOf(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static LocalDate date(String s) {
        try {
            String[] p = s.trim().split("[-/ ]");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static boolean eq(JsonObject x, String k, Object v) {
        Double a = num(s(x, k));
        return a != null ? a.equals(num(String.valueOf(v))) : v != null && v.toString().equals(s(x, k));
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) a.forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    JsonArray arr(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    List<JsonObject> all(String name) { return objs(arr(name)); }
    List<JsonObject> where(String name, Predicate<JsonObject> p) { return all(name).stream().filter(p).collect(Collectors.toList()); }
    JsonObject byId(String name, Object id) { return all(name).stream().filter(x -> eq(x, "id", id)).findFirst().orElse(null); }

    JsonObject mine(String name, JsonObject u, Object id) {
        JsonObject x = byId(name, id);
        return x != null && eq(x, "user_id", s(u, "id")) ? x : null;
    }

    static JsonObject page(List<?> items, int perPage, Req r) {
        int page = Math.max(1, r.n("page") == null ? 1 : r.n("page").intValue());
        return ok("data", items.subList(Math.min(items.size(), (page - 1) * perPage), Math.min(items.size(), page * perPage)), "per_page", perPage, "total", items.size());
    }

    Object route(Req r) throws Exception {
        String type = r.key.contains("diet") ? "diet" : "workout", k = r.key.replaceFirst("^/api/user/", "").replaceFirst("^program/request/\\w+/", "request/");
        JsonObject u = r.token == null ? null : tokens.get(r.token);
        if (u == null && (r.key.startsWith("/api/user/") && !k.startsWith("sign-up/") || k.equals("/api/splash") && r.token != null))
            return new Reply(401, "application/json", "{\"message\":\"Unauthenticated.\"}".getBytes());
        JsonObject app = db.getAsJsonObject("app");
        if (k.matches("/[a-z]{2}/update"))
            return Reply.html(200, "Dopamine " + s(app, "current_version_name"), "<p>The latest version of the app is " + s(app, "current_version_name") + ".</p>");
        if (k.startsWith("/api/payment/redirect/android/")) return payRedirect(r.path.split("/"));
        int id = r.ids.isEmpty() ? 0 : r.ids.get(0);
        JsonObject x;
        switch (k) {
            case "/": return Reply.html(200, "Dopamine", "<p>Web application stand-in.</p>");
            case "/media/#":
                x = byId("media", id);
                return new Reply(200, x == null ? "image/png" : s(x, "mime_type"), x == null ? BackendServer.PNG : files.getOrDefault(id, new byte[0]));
            case "/pdf/diet/#": case "/pdf/workout/#": return pdf(type, byId(type + "_programs", id));
            case "/post/#":
                x = byId("posts", id);
                return x == null ? Reply.html(404, "Not found", "") : Reply.html(200, s(x, "title"), "<p><b>" + s(x, "summary") + "</b></p><p>" + s(x, "body") + "</p>");
            case "/order/exercise/#":
                x = byId("exercises", id);
                JsonObject v = x == null ? null : x.getAsJsonObject("video");
                return v == null ? Reply.html(404, "No video", "") : Reply.html(200, s(x, "name_fa"), "<video controls width=\"100%\" src=\"" + base + "/media/" + s(v, "video_id") + "\"></video>");
            case "/api/redirect/get_advice": return advice(u);
            case "/api/splash": return splash(r, u);
            case "sign-up/step1": return step1(r);
            case "sign-up/step2": return step2(r);
            case "sign-up/google": return fail("Google sign-in is not available here; sign in with your phone number or e-mail.");
            case "main": return ok("user", user(u), "current_date", LocalDate.now().toString(), "diet_program_badge", badge(u, "diet"), "workout_program_badge", badge(u, "workout"));
            case "main/home": return home(u, r.day());
            case "main/block1/details": return block1(u, r.day());
            case "main/block3/details": return block3(u, r.day());
            case "profile/details": return ok("ok", true, "user", user(u));
            case "profile/send": return profile(u, r);
            case "settings/details": return ok("language", u.has("language") ? s(u, "language") : "fa");
            case "settings/lang":
                if (!List.of("en", "fa").contains(r.g("language"))) return fail("Choose English or Persian.");
                u.addProperty("language", r.g("language"));
                return ok("message", "Your language was saved.");
            case "weight/add": {
                Double kg = r.n("weight");
                LocalDate day = date(r.g("date"));
                if (kg == null || kg < 20 || kg > 300 || day == null) return fail("Enter a weight between 20 and 300 kg and a date.");
                logWeight(u, day, kg);
                return with(block3(u, LocalDate.now()), "message", "Your weight was saved.");
            }
            case "weight/chart": {
                String from = LocalDate.now().minusMonths(r.n("months") == null ? 1 : r.n("months").longValue()).toString();
                List<JsonObject> l = weights(u).stream().filter(w -> s(w, "date").compareTo(from) >= 0).toList();
                return ok("axis_x", l.stream().map(w -> s(w, "date")).toList(), "axis_y", l.stream().map(w -> d(w, "weight")).toList());
            }
            case "weight/settings/details": return ok("current", d(u, "weight") > 0 ? d(u, "weight") : null, "goal", u.get("goal"));
            case "weight/settings/send": {
                Double now = r.n("current"), goal = r.n("goal");
                if (now == null || goal == null || Math.min(now, goal) < 20 || Math.max(now, goal) > 300) return fail("Enter weights between 20 and 300 kg.");
                logWeight(u, LocalDate.now(), now);
                u.addProperty("goal", goal);
                return ok("message", "Your weights were saved.");
            }
            case "activity/list":
                return page(where("activities", a -> (s(a, "name_fa") + s(a, "name_en")).toLowerCase().contains(r.g("q").toLowerCase())), 4, r);
            case "activity/add": return activityAdd(u, r);
            case "activity/delete":
                if ((x = mine("activity_log", u, r.g("id"))) == null) return nf();
                arr("activity_log").remove(x);
                return ok("message", "The activity was removed.", "relation", relation(u, date(s(x, "date")), false));
            case "exercise/#": return (x = byId("exercises", id)) == null ? nf() : ok("exercise", exercise(x, true));
            case "support/list": return ok("data", all("supports").stream().map(p -> with(p, "photo", media(s(p, "photo_id")))).toList());
            case "invitation/details": return ok("invitation_code", s(u, "invitation_code"));
            case "post/list": {
                List<JsonObject> l = all("posts");
                l.sort(Comparator.comparing((JsonObject p) -> s(p, "created_at")).reversed());
                return page(l.stream().map(p -> with(p, "picture", media(s(p, "picture_id")), "author", user(byId("users", s(p, "author_id"))),
                        "category", byId("post_categories", s(p, "category_id")), "api_url", base + "/post/" + s(p, "id"))).toList(), 10, r);
            }
            case "payment/details": return ok("inventory", i(u, "coins"), "coins", arr("coins"));
            case "payment/add":
                if ((x = byId("coins", r.g("id"))) == null) return fail("Choose a coin pack.");
                JsonObject t = o("id", nextId++, "success", false, "token", "t" + UUID.randomUUID().toString().replace("-", ""), "reference_id", null,
                        "trace_number", null, "price", i(x, "price"), "user_id", s(u, "id"), "coin_id", s(x, "id"));
                arr("transactions").add(t);
                return ok("transaction", t);
            case "suggestion/food": return suggestion(u);
            case "food/search": {
                Double cat = r.n("category_id"), take = r.n("take");
                List<JsonObject> l = where("foods", f -> (s(f, "name_fa") + s(f, "name_en")).toLowerCase().contains(r.g("q").toLowerCase()) && !eq(f, "id", r.g("ignore"))
                        && (cat == null || f.getAsJsonArray("categories").contains(new JsonPrimitive(cat.intValue())))).stream().map(this::food).toList();
                return take == null ? page(l, 10, r) : ok("data", l.subList(0, Math.min(l.size(), take.intValue())), "per_page", take.intValue(), "total", l.size());
            }
            case "food/details": {
                List<JsonObject> l = where("diary", e -> eq(e, "user_id", s(u, "id")));
                Collections.reverse(l);
                return ok("categories", all("food_categories").stream().map(this::category).toList(),
                        "primary_foods", l.stream().filter(e -> e.has("food_id")).map(e -> s(e, "food_id")).distinct().limit(8).map(f -> food(byId("foods", f))).toList(),
                        "secondary_foods", l.stream().filter(e -> !e.has("food_id")).limit(8).map(this::userFood).toList());
            }
            case "food/add": case "food/edit": case "food/custom/add": case "food/custom/edit":
                return foodAdd(u, r, k.endsWith("edit"), k.contains("custom"));
            case "food/list": return ok("relation", relation(u, r.day(), true));
            case "food/delete":
                if ((x = mine("diary", u, r.g("id"))) == null) return nf();
                arr("diary").remove(x);
                return ok("message", "The food was removed.");
            case "food/compare": {
                JsonObject a = byId("foods", r.g("primary_id")), b = byId("foods", r.g("secondary_id"));
                return a == null || b == null ? fail("Choose two foods.") : ok("primary_food", food(a), "secondary_food", food(b));
            }
            case "food/cooking/#": return (x = byId("foods", id)) == null || !x.has("instructions") ? fail("This food has no recipe.") : ok("food", food(x));
            case "food/barcode":
                return (x = all("foods").stream().filter(f -> eq(f, "barcode", r.g("barcode"))).findFirst().orElse(null)) == null ? fail("No food has this barcode.") : ok("food", food(x));
            case "food/#/similarities": {
                JsonObject f = byId("foods", id);
                return f == null ? nf() : ok("foods", where("foods", g -> g != f && sameCategory(g, f)).stream().map(this::food).toList());
            }
            case "order/list": {
                List<JsonObject> l = where("orders", o -> eq(o, "user_id", s(u, "id")));
                Collections.reverse(l);
                return page(l.stream().map(this::order).toList(), 10, r);
            }
            case "order/#":
                if ((x = mine("orders", u, id)) == null) return nf();
                return ok("order", order(x), "user", user(u), "can_request_workout_program", requestable(u, "workout") == x, "can_request_diet_program", requestable(u, "diet") == x);
            case "workout/program/list": case "diet/list": return page(requests(u, type), 10, r);
            case "workout/program/#": case "diet/#":
                if ((x = program(u, type, id, false)) == null) return nf();
                for (JsonObject q : where(type + "_requests", q -> eq(q, "program_id", id) && !q.has("user_read_at"))) q.addProperty("user_read_at", now());
                return type.equals("diet") ? ok("program", diet(x), "message", x.get("message")) : ok("program", workout(x));
            case "diet/#/item/add": case "diet/#/item/remove": case "diet/#/item/value": case "diet/#/item/change":
                return dietItem(program(u, "diet", id, false), k.substring(k.lastIndexOf('/') + 1), r);
            case "diet/#/chart": return chart(u, program(u, "diet", id, true));
            case "diet/food/rate": {
                JsonObject[] mi = null;
                for (JsonObject q : where("diet_requests", q -> q.has("program_id"))) if (mi == null) mi = item(program(u, "diet", i(q, "program_id"), false), r.g("id"));
                Double rate = r.n("rate");
                if (mi == null || rate == null || rate < 0 || rate > 4) return fail("The rating was not saved.");
                mi[1].addProperty("user_rate", rate.intValue());
                return ok("message", "Thanks for rating.");
            }
            case "request/details": return questions(u, type);
            case "request/send": return sendAnswers(u, type, r);
            case "request/upload":
                if (r.file == null || r.file.length > 10 << 20) return fail("Send one file of at most 10 MB.");
                arr("media").add(x = o("id", nextId++, "size", r.file.length, "path", "uploads/" + r.fileName, "mime_type", r.fileType, "user_id", s(u, "id")));
                files.put(i(x, "id"), r.file);
                return ok("media", media(s(x, "id")));
            case "request/delete-file":
                if ((x = mine("media", u, r.g("media_id"))) == null) return nf();
                arr("media").remove(x);
                files.remove(i(x, "id"));
                return ok("message", "The file was removed.");
        }
        return new Reply(404, "application/json", fail("Not found: " + r.path).toString().getBytes());
    }

    // ---- models ----
    JsonElement media(String id) {
        if (id == null) return JsonNull.INSTANCE;
        JsonObject m = byId("media", id), t = o("id", num(id).intValue(), "size", BackendServer.PNG.length, "path", id + ".png", "absolute_path", base + "/media/" + id, "mime_type", "image/png");
        return m != null ? with(m, "absolute_path", base + "/media/" + id) : with(t, "thumbnail", t, "thumbnail_id", t.get("id"));
    }

    JsonObject user(JsonObject u) {
        if (u == null) return null;
        LocalDate b = date(String.valueOf(s(u, "birth_date")));
        JsonObject x = with(u, "age", b == null ? null : Period.between(b, LocalDate.now()).getYears(), "contact", u.has("phone_number") ? "0" + s(u, "phone_number") : s(u, "email"),
                "unread_messages_count", 0, "can_be_invited", !u.has("invited_at"), "can_request_diet_program", requestable(u, "diet") != null,
                "can_request_workout_program", requestable(u, "workout") != null);
        x.remove("token");
        return x;
    }

    JsonObject unit(String id) {
        JsonObject un = id == null ? null : units.get(num(id).intValue());
        return un == null ? null : with(un, "food_id", i(unitFood.get(i(un, "id")), "id"), "number", Math.max(1, i(un, "number")),
                "real_calorie", r2(d(un, "calorie") / Math.max(1, d(un, "number"))));
    }

    JsonObject food(JsonObject f) {
        List<JsonObject> ratios = new ArrayList<>(), materials = new ArrayList<>(), cats = new ArrayList<>();
        for (JsonObject r : objs(f.getAsJsonArray("ratios")))
            ratios.add(with(r, "food_id", f.get("id"), "primary_unit", unit(s(r, "primary_unit_id")), "secondary_unit", unit(s(r, "secondary_unit_id"))));
        for (JsonObject m : objs(f.getAsJsonArray("materials"))) {
            JsonObject of = unitFood.get(i(m, "unit_id"));
            materials.add(with(m, "material_unit", with(unit(s(m, "unit_id")), "food", o("id", of.get("id"), "name_fa", s(of, "name_fa"), "name_en", s(of, "name_en"), "picture", media(s(of, "picture_id"))))));
        }
        f.getAsJsonArray("categories").forEach(c -> cats.add(category(byId("food_categories", c.getAsInt()))));
        return with(f, "picture", media(s(f, "picture_id")), "default_unit", unit(s(f, "default_unit_id")), "categories", cats, "ratios", ratios, "materials", materials,
                "units", objs(f.getAsJsonArray("units")).stream().map(x -> unit(s(x, "id"))).toList(), "show_cooking", f.has("instructions"));
    }

    JsonObject category(JsonObject c) {
        return with(c, "picture", media(s(c, "picture_id")), "foods_count", where("foods", f -> f.getAsJsonArray("categories").contains(c.get("id"))).size());
    }

    static boolean sameCategory(JsonObject a, JsonObject b) {
        for (JsonElement c : a.getAsJsonArray("categories")) if (b.getAsJsonArray("categories").contains(c)) return true;
        return false;
    }

    /** calorie, carbs, fat, protein, fiber of a diary entry: amount x the unit's values, or a custom food's own values. */
    double[] values(JsonObject e) {
        if (!e.has("unit_id")) return new double[]{4 * d(e, "carbs") + 4 * d(e, "protein") + 9 * d(e, "fat"), d(e, "carbs"), d(e, "fat"), d(e, "protein"), d(e, "fiber")};
        JsonObject un = units.get(i(e, "unit_id"));
        double k = d(e, "number") / Math.max(1, d(un, "number"));
        return new double[]{k * d(un, "calorie"), k * d(un, "carbs"), k * d(un, "fat"), k * d(un, "protein"), k * d(un, "fiber")};
    }

    double[] sum(List<JsonObject> entries) {
        double[] t = new double[5];
        for (JsonObject e : entries) for (int k = 0; k < 5; k++) t[k] += values(e)[k];
        for (int k = 0; k < 5; k++) t[k] = r2(t[k]);
        return t;
    }

    List<JsonObject> entries(String name, JsonObject u, LocalDate d) {
        return where(name, e -> eq(e, "user_id", s(u, "id")) && d.toString().equals(s(e, "date")));
    }

    int relationId(Object userId, Object day) { return relations.computeIfAbsent(userId + ":" + day, x -> nextId++); }

    JsonObject userFood(JsonObject e) {
        double[] v = values(e);
        JsonObject f = byId("foods", s(e, "food_id")), un = unit(s(e, "unit_id"));
        return o("id", i(e, "id"), "food_id", e.get("food_id"), "relation_id", relationId(s(e, "user_id"), s(e, "date")), "meal", s(e, "meal"),
                "name_fa", f == null ? s(e, "name") : s(f, "name_fa"), "name_en", f == null ? s(e, "name") : s(f, "name_en"),
                "calorie", r2(v[0]), "carbs", r2(v[1]), "fat", r2(v[2]), "protein", r2(v[3]), "fiber", r2(v[4]), "food", f == null ? null : food(f),
                "description_fa", un == null ? null : s(e, "number") + " " + s(un, "name_fa"), "description_en", un == null ? null : s(e, "number") + " " + s(un, "name_en"),
                "data_id", i(e, "id"), "data", o("id", i(e, "id"), "unit_id", un == null ? null : un.get("id"), "number", d(e, "number"), "unit", un, "name", un == null ? s(e, "name") : null),
                "can_be_edited", true);
    }

    /** Daily calorie, carbs, fat, protein targets: the profile's, calories by the app's own formula when not set. */
    double[] targets(JsonObject u) {
        double cal = d(u, "calorie_ratio"), age = d(user(u), "age"), w = d(u, "weight"), h = d(u, "height");
        if (cal <= 0 && w > 0 && h > 0)
            cal = ("male".equals(s(u, "gender")) ? 13.397 * w + 88.362 + 4.799 * h - 5.677 * age : 9.247 * w + 447.593 + 3.098 * h - 4.330 * age)
                    * new double[]{1.1, 1.3, 1.5, 1.7, 1.9}[Math.max(0, LEVELS.indexOf(s(u, "activity")))] * (1 + d(u, "decrease_or_increase_coefficient") / 100);
        return new double[]{Math.round(cal), d(u, "carbs_ratio"), d(u, "fat_ratio"), d(u, "protein_ratio")};
    }

    /** A day's log; its real_* values are the day's targets, the calories raised by what its activities burnt. */
    JsonElement relation(JsonObject u, LocalDate d, boolean nullIfEmpty) {
        List<JsonObject> fs = entries("diary", u, d), as = entries("activity_log", u, d);
        if (nullIfEmpty && fs.isEmpty() && as.isEmpty()) return JsonNull.INSTANCE;
        double[] t = targets(u);
        int rid = relationId(s(u, "id"), d);
        return o("id", rid, "date", d.toString(), "user_id", u.get("id"), "calorie_ratio", t[0], "carbs_ratio", t[1], "fat_ratio", t[2], "protein_ratio", t[3],
                "real_calorie_ratio", t[0] + as.stream().mapToInt(a -> i(a, "calorie_ratio")).sum(), "real_carbs_ratio", t[1], "real_fat_ratio", t[2], "real_protein_ratio", t[3], "fiber_ratio", Math.round(t[0] * 14 / 1000),
                "foods", fs.stream().map(this::userFood).toList(), "activities", as.stream().map(a -> with(a, "relation_id", rid)).toList());
    }

    JsonObject exercise(JsonObject e, boolean withAlternatives) {
        JsonObject v = e.getAsJsonObject("video");
        List<JsonObject> photos = new ArrayList<>(), alts = new ArrayList<>();
        e.getAsJsonArray("photos").forEach(p -> photos.add(o("id", p, "photo", media(p.getAsString()))));
        if (withAlternatives) e.getAsJsonArray("alternatives").forEach(a -> alts.add(exercise(byId("exercises", a.getAsInt()), false)));
        return with(e, "category", byId("exercise_categories", s(e, "category_id")), "thumbnail", base + "/media/" + s(e, "thumbnail_id"),
                "video", v == null ? null : with(v, "video", media(s(v, "video_id"))), "photos", photos, "alternative_items", alts);
    }

    JsonObject diet(JsonObject p) {
        JsonObject x = with(p, "pdf_link", base + "/pdf/diet/" + s(p, "id"), "supplements", objs(p.getAsJsonArray("supplements")).stream()
                .map(s -> with(s, "program_id", p.get("id"), "supplement", food(byId("foods", s(s, "supplement_id"))), "unit", unit(s(s, "unit_id")))).toList());
        for (JsonObject sec : objs(x.getAsJsonArray("sections"))) {
            sec.add("program_id", p.get("id"));
            for (JsonObject meal : objs(sec.getAsJsonArray("meals"))) {
                meal.add("program_id", p.get("id"));
                meal.add("section_id", sec.get("id"));
                meal.add("items", j(objs(meal.getAsJsonArray("items")).stream().map(it -> mealItem(it, meal)).toList()));
            }
        }
        return x;
    }

    JsonObject mealItem(JsonObject it, JsonObject meal) {
        return with(it, "meal_id", meal.get("id"), "food", food(byId("foods", s(it, "food_id"))), "unit", unit(s(it, "unit_id")));
    }

    JsonObject workout(JsonObject p) {
        return with(p, "pdf_link", base + "/pdf/workout/" + s(p, "id"), "exercises", objs(p.getAsJsonArray("exercises")).stream()
                .map(x -> with(x, "exercise", exercise(byId("exercises", s(x, "exercise_id")), false))).toList());
    }

    JsonObject request(JsonObject q, String type) {
        JsonObject p = byId(type + "_programs", s(q, "program_id"));
        return with(q, "writer", user(byId("users", s(q, "writer_id"))), "program", p == null ? null : type.equals("diet") ? diet(p) : workout(p),
                "status", p == null ? "pending" : "done", "status_readable_fa", p == null ? "در انتظار" : "آماده", "status_badge_variant", p == null ? "warning" : "success");
    }

    JsonObject order(JsonObject x) {
        List<JsonObject> w = where("workout_requests", q -> eq(q, "order_id", s(x, "id"))), dr = where("diet_requests", q -> eq(q, "order_id", s(x, "id")));
        return with(x, "workout_coach", user(byId("users", s(x, "workout_coach_id"))), "diet_coach", user(byId("users", s(x, "diet_coach_id"))),
                "workout_program_requests", w.stream().map(q -> request(q, "workout")).toList(), "diet_program_requests", dr.stream().map(q -> request(q, "diet")).toList(),
                "workout_programs_count", w.stream().filter(q -> q.has("program_id")).count(), "diet_programs_count", dr.stream().filter(q -> q.has("program_id")).count());
    }

    /** The user's running order with no pending request of this type, or null. */
    JsonObject requestable(JsonObject u, String type) {
        for (JsonObject x : where("orders", x -> eq(x, "user_id", s(u, "id")) && s(x, "end_at").compareTo(now()) >= 0))
            if (where(type + "_requests", q -> eq(q, "order_id", s(x, "id")) && !q.has("program_id")).isEmpty()) return x;
        return null;
    }

    List<JsonObject> requests(JsonObject u, String type) {
        List<JsonObject> l = where(type + "_requests", q -> eq(byId("orders", s(q, "order_id")), "user_id", s(u, "id")));
        Collections.reverse(l);
        return l.stream().map(q -> request(q, type)).toList();
    }

    int badge(JsonObject u, String type) {
        return (int) requests(u, type).stream().filter(q -> !q.get("program").isJsonNull() && !q.has("user_read_at")).count();
    }

    /** A program of the user's, by program id (or also by request id). */
    JsonObject program(JsonObject u, String type, int id, boolean byRequest) {
        for (JsonObject q : all(type + "_requests"))
            if ((eq(q, "program_id", id) || byRequest && eq(q, "id", id)) && eq(byId("orders", s(q, "order_id")), "user_id", s(u, "id")))
                return byId(type + "_programs", s(q, "program_id"));
        return null;
    }

    // ---- endpoints ----
    JsonObject splash(Req r, JsonObject u) {
        Map<String, String> device = new HashMap<>(r.p);
        if (u != null) device.put("user_id", s(u, "id"));
        if (r.p.containsKey("device_uuid")) devices.put(r.g("device_uuid"), device);
        JsonObject res = ok("notification_channels", arr("channels"), "android", db.get("app"), "user", null);
        return u == null ? res : with(res, "user", user(u), "current_date", LocalDate.now().toString(), "diet_program_badge", badge(u, "diet"),
                "workout_program_badge", badge(u, "workout"), "versions", arr("versions"));
    }

    JsonObject step1(Req r) {
        String phone = r.p.get("phone_number"), contact = phone != null ? phone : r.g("email");
        if (phone != null ? !phone.matches("9\\d{9}") : !contact.matches("[^@\\s]+@[^@\\s]+\\.\\w+")) return fail("Enter a valid mobile number or e-mail.");
        codes.put(contact, String.valueOf(10000 + random.nextInt(90000)));
        System.out.println((phone != null ? "[sms] code for 0" : "[mail] code for ") + contact + ": " + codes.get(contact));
        return ok("message", "The code was sent.", "wait_for", 60);
    }

    JsonObject step2(Req r) {
        String key = r.p.containsKey("phone_number") ? "phone_number" : "email", contact = r.g(key);
        if (!r.g("code").trim().equals(codes.get(contact))) return fail("The code is wrong.");
        codes.remove(contact);
        JsonObject u = all("users").stream().filter(x -> contact.equals(s(x, key))).findFirst().orElse(null);
        if (u == null) arr("users").add(u = o("id", nextId++, key, contact, "profile_completed", false, "coins", 0, "language", r.g("language"),
                "receive_sms", true, "invitation_code", Integer.toString(100000 + random.nextInt(900000), 36).toUpperCase()));
        String token = UUID.randomUUID().toString();
        tokens.put(token, u);
        return ok("message", "Welcome!", "access_token", token);
    }

    JsonObject home(JsonObject u, LocalDate d) {
        List<String> x = new ArrayList<>();
        List<Double> y = new ArrayList<>();
        for (int k = 6; k >= 0; k--) {
            x.add(d.minusDays(k).toString().substring(5));
            y.add(sum(entries("diary", u, d.minusDays(k)))[0]);
        }
        return ok("user", user(u), "block1", block1(u, d), "block2", o("axis_x", x, "axis_y", y), "block3", block3(u, d),
                "notice", u.get("profile_completed").getAsBoolean() ? null : "<p>Complete your profile to get your daily targets.</p>");
    }

    JsonObject block1(JsonObject u, LocalDate d) {
        double[] t = targets(u), s = sum(entries("diary", u, d));
        int activity = entries("activity_log", u, d).stream().mapToInt(a -> i(a, "calorie_ratio")).sum();
        return ok("calorie_ratio", t[0] + activity, "activity_sum", activity, "food_calories", s[0],
                "carbs_sum", s[1], "carbs_ratio", t[1], "fat_sum", s[2], "fat_ratio", t[2], "protein_sum", s[3], "protein_ratio", t[3]);
    }

    List<JsonObject> weights(JsonObject u) {
        List<JsonObject> l = where("weights", w -> eq(w, "user_id", s(u, "id")));
        l.sort(Comparator.comparing(w -> s(w, "date")));
        return l;
    }

    JsonObject block3(JsonObject u, LocalDate d) {
        List<JsonObject> l = weights(u), upTo = l.stream().filter(w -> s(w, "date").compareTo(d.toString()) <= 0).toList();
        return ok("current_weight", upTo.isEmpty() ? null : upTo.get(upTo.size() - 1), "primary_weight", l.isEmpty() ? null : l.get(0), "goal_weight", u.get("goal"));
    }

    /** Logs (or replaces) the weight of a day; the user's weight is the latest logged one. */
    void logWeight(JsonObject u, LocalDate d, double kg) {
        JsonObject w = weights(u).stream().filter(x -> d.toString().equals(s(x, "date"))).findFirst().orElse(null);
        if (w == null) arr("weights").add(w = o("id", nextId++, "user_id", u.get("id"), "date", d.toString()));
        w.addProperty("weight", kg);
        List<JsonObject> l = weights(u);
        u.add("weight", l.get(l.size() - 1).get("weight"));
    }

    JsonObject profile(JsonObject u, Req r) {
        Double h = r.n("height"), w = r.n("weight");
        LocalDate b = date(r.g("birth_date"));
        if (h == null || h < 50 || h > 250) return fail("Enter a height between 50 and 250 cm.");
        if (w == null || w < 20 || w > 300) return fail("Enter a weight between 20 and 300 kg.");
        if (b == null || b.isAfter(LocalDate.now().minusYears(5))) return fail("Enter your birth date.");
        if (!List.of("male", "female").contains(r.g("gender")) || !LEVELS.contains(r.g("activity"))) return fail("Choose your gender and activity level.");
        u.addProperty("height", h.intValue());
        u.addProperty("birth_date", b.toString());
        for (String k : List.of("gender", "activity", "first_name", "last_name", "note")) if (r.p.containsKey(k)) u.addProperty(k, r.g(k));
        for (String k : List.of("fat_ratio", "protein_ratio", "carbs_ratio", "calorie_ratio", "decrease_or_increase_coefficient")) if (r.n(k) != null) u.addProperty(k, r.n(k));
        logWeight(u, LocalDate.now(), w);
        u.addProperty("profile_completed", true);
        return ok("message", "Your profile was saved.", "user", user(u));
    }

    /** Calories burnt by the app's own formula (Activity.getCalorieValue): MET x 3.5 x kg / 200 x minutes. */
    void logActivity(JsonObject a, JsonObject activity, JsonObject u) {
        double kg = d(u, "weight") > 0 ? d(u, "weight") : 70;
        a.addProperty("name_fa", s(activity, "name_fa"));
        a.addProperty("name_en", s(activity, "name_en"));
        a.addProperty("calorie_ratio", (int) (d(activity, "met") * 3.5 * kg / 200 * d(a, "minutes")));
    }

    JsonObject activityAdd(JsonObject u, Req r) {
        JsonObject activity = byId("activities", r.g("id"));
        Double min = r.n("minutes");
        LocalDate d = date(r.g("date"));
        if (activity == null || d == null) return fail("Choose an activity and a date.");
        if (min == null || min < 1 || min > 1440) return fail("Enter the minutes correctly.");
        JsonObject a = o("id", nextId++, "user_id", u.get("id"), "date", d.toString(), "activity_id", activity.get("id"), "minutes", min.intValue());
        logActivity(a, activity, u);
        arr("activity_log").add(a);
        return ok("message", "The activity was added.", "relation", relation(u, d, false), "activity", with(a, "relation_id", relationId(s(u, "id"), d)));
    }

    JsonObject foodAdd(JsonObject u, Req r, boolean edit, boolean custom) {
        LocalDate d = date(r.g("date"));
        JsonObject f = byId("foods", r.g("food_id")), un = r.n("unit_id") == null ? null : units.get(r.n("unit_id").intValue());
        if (d == null || !MEALS.contains(r.g("meal"))) return fail("Choose a date and a meal.");
        if (!custom && (f == null || un == null || unitFood.get(i(un, "id")) != f)) return fail("Choose a food and one of its units.");
        if (custom ? r.g("name").isBlank() : r.n("number") == null || r.n("number") <= 0) return fail(custom ? "Enter the food's name." : "Enter the amount correctly.");
        JsonObject e = edit ? mine("diary", u, r.g("id")) : o("id", nextId++, "user_id", u.get("id"));
        if (e == null || edit && custom == e.has("food_id")) return nf();
        e.addProperty("date", d.toString());
        e.addProperty("meal", r.g("meal"));
        if (!custom) {
            e.add("food_id", f.get("id"));
            e.add("unit_id", un.get("id"));
            e.addProperty("number", r.n("number"));
        } else for (String k : List.of("name", "carbs", "protein", "fat", "fiber")) {
            if (!k.equals("name") && (r.n(k) == null || r.n(k) < 0)) return fail("Enter the " + k + " correctly.");
            e.add(k, j(k.equals("name") ? r.g(k) : r.n(k)));
        }
        if (!edit) arr("diary").add(e);
        return ok("message", edit ? "The food was updated." : "The food was added.", "food", userFood(e), "relation", relation(u, d, false));
    }

    JsonObject suggestion(JsonObject u) {
        LocalDate d = LocalDate.now();
        List<JsonObject> fs = entries("diary", u, d), sug = new ArrayList<>();
        double[] t = targets(u), s = sum(fs);
        JsonObject res = ok("date", d.toString(), "user", user(u), "relation", relation(u, d, true), "today_calorie", (int) s[0], "calorie_ratio", (int) t[0],
                "today_protein", (int) s[3], "protein_ratio", (int) t[3], "total_sum", o("calorie", (int) s[0], "carbs", (int) s[1], "fat", (int) s[2], "protein", (int) s[3], "fiber", (int) s[4]));
        for (String meal : MEALS) {
            double[] m = sum(fs.stream().filter(e -> meal.equals(s(e, "meal"))).toList());
            res.add(meal + "_sum", o("protein", (int) m[3], "carbs", (int) m[1], "fat", (int) m[2]));
        }
        double gap = t[0] - s[0], proteinGap = t[3] - s[3];
        // Foods whose default unit fits in the calories left, the most protein per calorie first.
        if (gap > 0) all("foods").stream().map(f -> unit(s(f, "default_unit_id"))).filter(un -> d(un, "real_calorie") > 0 && d(un, "real_calorie") <= gap)
                .sorted(Comparator.comparing(un -> -d(un, "protein") / d(un, "calorie"))).limit(3)
                .forEach(un -> sug.add(o("food_id", un.get("food_id"), "unit_id", un.get("id"), "food", food(byId("foods", s(un, "food_id"))), "unit", un)));
        return with(res, "suggestions", sug, "notice", gap <= 0 ? "<p>You have reached today's calorie target.</p>"
                : proteinGap > 0 ? "<p>You still need <b>" + (int) proteinGap + " g</b> of protein today.</p>" : null);
    }

    /** The meal and the item with this id in a diet program, or null. */
    JsonObject[] item(JsonObject p, String itemId) {
        if (p != null) for (JsonObject sec : objs(p.getAsJsonArray("sections")))
            for (JsonObject meal : objs(sec.getAsJsonArray("meals"))) {
                if (itemId == null) return new JsonObject[]{meal};
                for (JsonObject it : objs(meal.getAsJsonArray("items"))) if (eq(it, "id", itemId)) return new JsonObject[]{meal, it};
            }
        return null;
    }

    JsonObject dietItem(JsonObject p, String action, Req r) {
        if (p == null) return nf();
        JsonObject f = byId("foods", r.g("food_id")), it;
        Double v = r.n("value");
        if (action.equals("add")) {
            JsonObject meal = objs(p.getAsJsonArray("sections")).stream().flatMap(sec -> objs(sec.getAsJsonArray("meals")).stream())
                    .filter(m -> eq(m, "id", r.g("meal_id"))).findFirst().orElse(null);
            if (meal == null || f == null || v == null || v <= 0) return fail("Choose a food and its amount.");
            meal.getAsJsonArray("items").add(it = o("id", nextId++, "food_id", f.get("id"), "unit_id", f.get("default_unit_id"), "value", v));
            return ok("message", "The food was added to the meal.", "item", mealItem(it, meal));
        }
        JsonObject[] mi = item(p, r.g("id"));
        if (mi == null) return nf();
        it = mi[1];
        if (action.equals("remove")) {
            mi[0].getAsJsonArray("items").remove(it);
            return ok("message", "The food was removed from the meal.");
        }
        if (action.equals("value")) {
            if (v == null || v <= 0) return fail("Enter the amount correctly.");
            it.addProperty("value", v);
            return ok("message", "The amount was changed.", "item", mealItem(it, mi[0]));
        }
        if (f == null) return nf();
        JsonObject old = byId("foods", s(it, "food_id"));
        if (!sameCategory(old, f) && !"1".equals(r.g("force")))
            return ok("confirmed", false, "message", s(f, "name_fa") + " is not in the food group of " + s(old, "name_fa") + ". Replace it anyway?");
        // The new amount keeps the item's calories, in halves of the new food's default unit.
        double cal = d(it, "value") * d(unit(s(it, "unit_id")), "real_calorie"), per = d(unit(s(f, "default_unit_id")), "real_calorie");
        it.add("food_id", f.get("id"));
        it.add("unit_id", f.get("default_unit_id"));
        it.addProperty("value", per > 0 ? Math.max(0.5, Math.round(cal / per * 2) / 2.0) : d(it, "value"));
        it.remove("user_rate");
        return ok("confirmed", true, "message", "The food was replaced.", "item", mealItem(it, mi[0]));
    }

    /** What the user logged on each day of the program so far, and the weights logged then. */
    JsonObject chart(JsonObject u, JsonObject p) {
        if (p == null) return nf();
        LocalDate start = date(s(p, "created_at")), end = start.plusDays(Math.max(1, i(p, "program_period")) - 1);
        end = end.isAfter(LocalDate.now()) ? LocalDate.now() : end;
        List<String> x = new ArrayList<>();
        List<List<Double>> y = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            x.add(d.toString());
            double[] s = sum(entries("diary", u, d));
            for (int k = 0; k < 4; k++) y.get(k).add(s[k]);
        }
        String a = start.toString(), b = end.toString();
        List<JsonObject> w = weights(u).stream().filter(q -> s(q, "date").compareTo(a) >= 0 && s(q, "date").compareTo(b) <= 0).toList();
        return ok("calorie", o("axis_x", x, "axis_y", y.get(0)), "carbs", o("axis_x", x, "axis_y", y.get(1)), "fat", o("axis_x", x, "axis_y", y.get(2)),
                "protein", o("axis_x", x, "axis_y", y.get(3)), "weight", o("axis_x", w.stream().map(q -> s(q, "date")).toList(), "axis_y", w.stream().map(q -> d(q, "weight")).toList()));
    }

    JsonObject questions(JsonObject u, String type) {
        if (requestable(u, type) == null) return fail("You have no order that can request a new " + type + " program now.");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject q : objs(db.getAsJsonObject("questionnaires").getAsJsonArray(type))) {
            JsonObject a = answers.get(s(u, "id") + ":" + s(q, "id"));
            String last = a == null ? null : s(a, "text") != null ? s(a, "text") : s(a, "number") != null ? s(a, "number") : s(a, "option_id");
            l.add(with(q, "picture", media(s(q, "picture_id")), "last_answer", last,
                    "options", objs(q.getAsJsonArray("options")).stream().map(x -> with(x, "question_id", q.get("id"))).toList(),
                    "inputs", objs(q.getAsJsonArray("inputs")).stream().map(x -> with(x, "question_id", q.get("id"))).toList(),
                    "last_picture_id", a == null ? null : a.get("picture_id"), "last_file_id", a == null ? null : a.get("file_id"),
                    "should_show", a == null || !q.has("once")));
        }
        return ok("questions", l);
    }

    JsonObject sendAnswers(JsonObject u, String type, Req r) {
        JsonObject order = requestable(u, type);
        if (order == null) return fail("You have no order that can request a new " + type + " program now.");
        List<JsonObject> data;
        try {
            data = objs(JsonParser.parseString(r.g("data")).getAsJsonArray());
        } catch (RuntimeException e) {
            return fail("The answers are invalid.");
        }
        Map<String, String> field = Map.of("option", "option_id", "number", "number", "upload_picture", "picture_id", "upload_file", "file_id");
        for (JsonObject q : objs(db.getAsJsonObject("questionnaires").getAsJsonArray(type))) {
            JsonObject a = data.stream().filter(x -> eq(x, "question_id", s(q, "id"))).findFirst().orElse(null);
            for (JsonObject in : objs(q.getAsJsonArray("inputs"))) {
                String f = field.getOrDefault(s(in, "input_type"), "text");
                if (in.get("required").getAsBoolean() && (a == null || s(a, f) == null && s(a, "text") == null)) return fail("Please answer: " + s(q, "title"));
                if (a != null && f.equals("number") && a.has("number") && (d(a, "number") < d(in, "min") || d(a, "number") > d(in, "max")))
                    return fail(s(q, "title") + ": enter a number from " + s(in, "min") + " to " + s(in, "max") + ".");
            }
        }
        data.forEach(a -> answers.put(s(u, "id") + ":" + s(a, "question_id"), a));
        arr(type + "_requests").add(o("id", nextId++, "order_id", order.get("id"), "writer_id", order.get(type + "_coach_id"), "created_at", now()));
        return ok("message", "Your request was sent; your coach will write your program.");
    }

    // ---- pages ----
    Object payRedirect(String[] p) {
        JsonObject t = p.length > 6 ? byId("transactions", p[5]) : null;
        if (t == null || !p[6].equals(s(t, "token"))) return Reply.html(404, "Payment", "<p>This payment was not found.</p>");
        return Reply.html(200, "Payment", "<p>Online payment is not available here: " + s(t, "price") + " Rials were not paid.</p>"
                + "<p><a id=\"return\" href=\"dopamine://payment/result?id=" + s(t, "id") + "&amp;status=unpaid\">Return to the app</a></p>");
    }

    Object pdf(String type, JsonObject p) {
        if (p == null) return Reply.html(404, "Not found", "");
        List<String> lines = new ArrayList<>(List.of("Dopamine " + type + " program " + s(p, "id"), ""));
        if (type.equals("diet")) for (JsonObject sec : objs(p.getAsJsonArray("sections"))) {
            lines.add("Day " + s(sec, "id"));
            for (JsonObject m : objs(sec.getAsJsonArray("meals")))
                for (JsonObject it : objs(m.getAsJsonArray("items")))
                    lines.add("  " + s(m, "name_en") + ": " + s(it, "value") + " x " + s(unit(s(it, "unit_id")), "name_en") + " " + s(byId("foods", s(it, "food_id")), "name_en"));
        }
        else for (JsonObject x : objs(p.getAsJsonArray("exercises")))
            lines.add(s(x, "day") + ": " + s(byId("exercises", s(x, "exercise_id")), "name_en") + ", " + s(x, "sets") + " sets");
        return new Reply(200, "application/pdf", BackendServer.pdf(lines));
    }

    Object advice(JsonObject u) {
        if (u == null || d(u, "height") <= 0) return Reply.html(200, "Advice", "<p>Complete your profile to get advice.</p>");
        double bmi = r2(d(u, "weight") / Math.pow(d(u, "height") / 100, 2));
        return Reply.html(200, "Advice", "<p>Your BMI is " + bmi + ": " + (bmi < 18.5 ? "underweight, add healthy calories." : bmi < 25 ? "healthy, keep it up."
                : bmi < 30 ? "overweight, a small calorie deficit helps." : "obese, ask a coach for a diet program.") + "</p>");
    }
}
