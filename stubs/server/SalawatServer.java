// A stand-in for the app's server (http://app-server.example/*.php), which can't be had here.
// It does the server's work in memory: accounts, salawat and their recitations, news and
// statistics, all computed from what it is sent; the central salawat come from stubs/central.txt
// ("title,total" a line). Its protocol is the one the app's screens call.
// Run it from the project's folder: java stubs/server/SalawatServer.java PORT
// and point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SalawatServer {
    static class Account { String email, pass, name; }
    static class Salat { String title, password; int total; Account creator; }
    static class Recitation { Salat salat; Account reciter; int count; LocalDate day; }

    private final List<Account> accounts = new ArrayList<>();
    private final List<Salat> salawat = new ArrayList<>(); // a salat's id is its place here, from 1
    private final List<Recitation> recitations = new ArrayList<>();
    private final HttpServer http;

    public SalawatServer(int port) throws IOException {
        for (String line : Files.readAllLines(Path.of("stubs/central.txt"), UTF_8)) {
            String[] parts = line.split(",");
            if (parts.length == 2) addSalat(parts[0], Integer.parseInt(parts[1].trim()), null, null);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        SalawatServer server = new SalawatServer(Integer.parseInt(args[0]));
        server.start();
        System.out.println("The app's server stand-in listens on 127.0.0.1:" + server.port());
    }

    public void start() { http.start(); }

    public void stop() { http.stop(0); }

    public int port() { return http.getAddress().getPort(); }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        String call = exchange.getRequestURI().getPath().substring(1);
        String answer;
        try {
            answer = answer(call, params);
        } catch (NumberFormatException e) {
            answer = "";
        }
        byte[] body = answer.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    String answer(String call, Map<String, String> p) {
        String usr = p.getOrDefault("usr", ""), pass = p.getOrDefault("pass", "");
        if (call.equals("register.php")) return register(usr, pass, p.getOrDefault("name", ""));
        Account me = null;
        for (Account a : accounts) if (a.email.equals(usr) && a.pass.equals(pass)) me = a;
        if (call.equals("login.php")) return me == null ? "0" : "1";
        if (me == null) return "";
        StringBuilder out = new StringBuilder();
        switch (call) {
            case "new.php":
                List<Salat> users = new ArrayList<>();
                for (Salat s : salawat) if (s.creator != null) users.add(0, s);
                if (users.size() < 3) return "";
                for (Salat s : users.subList(0, 3)) line(out, s.creator.name + "\t" + s.title);
                return out.toString();
            case "salatc.php":
            case "salat.php":
            case "mysalat.php":
                for (int i = 0; i < salawat.size(); i++) {
                    Salat s = salawat.get(i);
                    boolean listed = call.equals("salatc.php") ? s.creator == null
                            : call.equals("salat.php") ? s.creator != null : s.creator == me;
                    if (listed) line(out, (i + 1) + "," + status(s) + "," + s.title + ","
                            + (s.creator == null ? "" : s.creator.name) + "," + s.total);
                }
                return out.toString();
            case "save.php":
                String title = p.getOrDefault("salatname", ""), password = p.get("password");
                if (title.isEmpty()) return "";
                addSalat(title, Integer.parseInt(p.getOrDefault("salattotal", "")), password, me);
                return String.valueOf(salawat.size());
            case "history.php":
                Salat salat = salat(p.get("sid"));
                for (Recitation r : recitations) if (r.salat == salat) line(out, r.reciter.name + "," + r.count);
                return out.toString();
            case "checkpassword.php":
                salat = salat(p.get("id"));
                return salat != null && salat.password != null && salat.password.equals(p.get("password")) ? "1" : "0";
            case "addhistory.php":
                salat = salat(p.get("sid"));
                if (salat == null) return "";
                Recitation r = new Recitation();
                r.salat = salat;
                r.reciter = me;
                r.count = Integer.parseInt(p.getOrDefault("total", ""));
                r.day = LocalDate.now();
                recitations.add(r);
                return "1";
            case "stats.php":
                return sums(me) + "," + sums(null);
            default:
                return "";
        }
    }

    private String register(String usr, String pass, String name) {
        if (usr.isEmpty() || pass.isEmpty() || name.isEmpty()) return "";
        for (Account a : accounts) if (a.name.equals(name)) return "-1";
        for (Account a : accounts) if (a.email.equals(usr)) return "-2";
        Account a = new Account();
        a.email = usr;
        a.pass = pass;
        a.name = name;
        accounts.add(a);
        return String.valueOf(accounts.size());
    }

    private void addSalat(String title, int total, String password, Account creator) {
        Salat s = new Salat();
        s.title = title;
        s.total = total;
        s.password = password == null || password.isEmpty() ? null : password;
        s.creator = creator;
        salawat.add(s);
    }

    private Salat salat(String id) {
        int i = id == null ? 0 : Integer.parseInt(id);
        return i >= 1 && i <= salawat.size() ? salawat.get(i - 1) : null;
    }

    /** 1 when the recited sum has reached the total, else 2 when it has a password, else 0. */
    private int status(Salat s) {
        int recited = 0;
        for (Recitation r : recitations) if (r.salat == s) recited += r.count;
        return recited >= s.total ? 1 : s.password != null ? 2 : 0;
    }

    /** The recited sums today, this month, this year and in all, of one reciter or (null) of everyone. */
    private String sums(Account reciter) {
        LocalDate today = LocalDate.now();
        int day = 0, month = 0, year = 0, all = 0;
        for (Recitation r : recitations) {
            if (reciter != null && r.reciter != reciter) continue;
            all += r.count;
            if (r.day.getYear() != today.getYear()) continue;
            year += r.count;
            if (r.day.getMonth() != today.getMonth()) continue;
            month += r.count;
            if (r.day.equals(today)) day += r.count;
        }
        return day + "," + month + "," + year + "," + all;
    }

    private static void line(StringBuilder out, String line) {
        out.append(out.length() == 0 ? "" : "\n").append(line);
    }
}
