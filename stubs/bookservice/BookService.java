// A stand-in for the book service the app talks to, which cannot be had here: an HTTP proxy on 127.0.0.1 that answers the service's hosts from its own state.
package bookservice;

import bookservice.Catalog.Acct;
import bookservice.Catalog.Book;
import bookservice.Catalog.Chapter;
import bookservice.Catalog.Discuss;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Listens as the HTTP proxy of the app (http.proxyHost/http.proxyPort) and dispatches on the
 * request's host and path: link.reader.example and api.example (service/*.aspx),
 * reader-api.example (Other.aspx by the form field "methed"), pay.reader.example (billing, never
 * paid) and the cover image hosts. Every request's sign is checked as the app builds it.
 */
public final class BookService {

	private static final String CHECK = "privirio-android";
	private static final Set<String> IMAGE_HOSTS = Set.of("images.bookcity.example", "images.bookstore.example", "images.bookcover.example");
	private static final Object LOCK = new Object();
	private static final Catalog db;
	private static final byte[] cover;
	private static final Map<String, String> sms = new HashMap<>();
	private static final Map<String, Integer> smsToday = new HashMap<>();
	private static final Set<String> orders = new HashSet<>();
	private static final List<String[]> tuiguang = new ArrayList<>();
	private static final SecureRandom random = new SecureRandom();
	private static int versionCode = 1, orderNo;
	private static String versionName = "1.0";
	private static HttpServer server;

	static {
		try {
			db = new Catalog(file("catalog.txt"));
			cover = Files.readAllBytes(file("cover.png").toPath());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private BookService() {
	}

	/** Starts the service once in this JVM on 127.0.0.1 port 80 and returns when it listens. */
	public static void start() {
		start(80);
	}

	public static void main(String[] args) throws InterruptedException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
		Thread.currentThread().join();
	}

	/** Sets the balance of an account; besides spending, the only way a balance changes. */
	public static void setBalance(String username, int account) {
		synchronized (LOCK) {
			db.acct(username).account = account;
		}
	}

	/** Sets the app version that GetVersion reports. */
	public static void setVersion(int code, String name) {
		synchronized (LOCK) {
			versionCode = code;
			versionName = name;
		}
	}

	/** The last code "sent" by SMS to this phone, or null. */
	public static String lastSms(String phone) {
		synchronized (LOCK) {
			return sms.get(phone);
		}
	}

	private static void start(int port) {
		synchronized (LOCK) {
			if (server != null)
				return;
			try {
				HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				s.createContext("/", BookService::handle);
				s.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "bookservice");
					t.setDaemon(true);
					return t;
				}));
				// The server's dispatcher thread takes its daemon flag from the thread that starts it.
				Thread t = new Thread(s::start);
				t.setDaemon(true);
				t.start();
				t.join();
				server = s;
			} catch (IOException | InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static File file(String name) {
		File f = new File("stubs/bookservice", name);
		return f.exists() ? f : new File(name);
	}

	private static void handle(HttpExchange x) throws IOException {
		try {
			// A proxy-form request line gives an absolute URI; an origin-form one leaves the host to the Host header.
			URI u = x.getRequestURI();
			String host = u.getHost() != null ? u.getHost() : String.valueOf(x.getRequestHeaders().getFirst("Host"));
			host = host.replaceFirst(":\\d+$", "").toLowerCase();
			Map<String, String> p = new HashMap<>();
			form(u.getRawQuery(), p);
			form(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			Object r;
			synchronized (LOCK) {
				r = route(host, u.getPath(), p);
			}
			if (r == null) {
				x.sendResponseHeaders(404, -1);
				return;
			}
			byte[] body;
			if (r instanceof byte[]) {
				body = (byte[]) r;
				x.getResponseHeaders().set("Content-Type", r == cover ? "image/png" : "application/vnd.android.package-archive");
			} else {
				body = json(r).getBytes(StandardCharsets.UTF_8);
				x.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			}
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
		} catch (RuntimeException e) {
			e.printStackTrace();
			x.sendResponseHeaders(500, -1);
		} finally {
			x.close();
		}
	}

	private static Object route(String host, String path, Map<String, String> p) {
		if (IMAGE_HOSTS.contains(host))
			return path.matches("/simg/\\d{1,9}\\.jpg") && db.books.containsKey(num(path.replaceAll("\\D", ""))) ? cover : null;
		switch (host) {
		case "link.reader.example":
			return path.startsWith("/service/") ? link(path.substring(9), p) : null;
		case "api.example":
			if (path.equals("/service/GetBookDetail.aspx"))
				return link("GetBookDetail.aspx", p);
			if (path.equals("/service/reader.apk"))
				return ("reader " + versionName + " (" + versionCode + ")").getBytes(StandardCharsets.UTF_8);
			if (!path.equals("/service/GetVersion.aspx"))
				return null;
			if (!signed(p))
				return badSign();
			return obj("result", "0000", "error", "", "versionCode", versionCode, "versionName", versionName, "url", "http://api.example/service/reader.apk");
		case "reader-api.example":
			return path.equals("/service/Other.aspx") ? other(p) : null;
		case "pay.reader.example":
			return path.equals("/Client/PayService.aspx") ? pay(p) : null;
		default:
			return null;
		}
	}

	private static Map<String, Object> link(String name, Map<String, String> p) {
		String uid = v(p, "userid"), bid = v(p, "bookid"), cid = v(p, "chapterid"), user = v(p, "username");
		String index = v(p, "index"), size = v(p, "size");
		Acct a = db.acct(num(uid));
		Book b = db.books.get(num(bid));
		Chapter c = db.chapters.get(num(cid));
		Map<String, Object> r;
		List<Object> l = new ArrayList<>();
		switch (name) {
		case "Login.aspx":
			if (!signed(p, enc(user), v(p, "pwd")))
				return badSign();
			a = db.acct(user);
			if (a == null || !a.pwd.equals(v(p, "pwd")))
				return res("0001", "用户名或密码错误！");
			return put(res("0000", "登录成功！"), "user", user(a));
		case "GetHyuser.aspx":
			if (!signed(p, uid))
				return badSign();
			return a == null ? put(res("0001", "用户不存在！"), "user", "") : put(res("0000", ""), "user", user(a));
		case "Register.aspx": {
			boolean byMail = p.containsKey("mail");
			if (!(byMail ? signed(p, user) : signed(p, user, v(p, "yzm"))))
				return badSign();
			if (user.isEmpty() || v(p, "pwd").isEmpty() || byMail && v(p, "mail").isEmpty())
				return res("0004", "信息填写不全！");
			if (db.acct(user) != null)
				return res("0001", "用户名已存在！");
			if (!byMail && !v(p, "yzm").equals(sms.get(user)))
				return res("0003", "验证码不正确！");
			a = db.addAcct(user, v(p, "pwd"), byMail ? "" : user, v(p, "mail"));
			return put(res("0000", "注册成功！"), "user", user(a));
		}
		case "PostVerifyCode.aspx":
			if (!signed(p, user))
				return badSign();
			if (db.acct(user) != null)
				return res("0001", "用户已存在！");
			return sendSms(user, v(p, "code"));
		case "PostFindPasswordCode.aspx":
			if (!signed(p, user))
				return badSign();
			a = db.acct(user);
			if (a == null || a.mobile.isEmpty())
				return res("0001", "手机号码没绑定用户！");
			return sendSms(a.mobile, String.format("%04d", random.nextInt(10000)));
		case "FindPassword.aspx":
			if (!signed(p, enc(user), v(p, "yzm"), v(p, "pwd")))
				return badSign();
			a = db.acct(user);
			if (a == null || a.mobile.isEmpty())
				return res("0001", "手机号码没绑定用户！");
			if (v(p, "yzm").isEmpty() || !v(p, "yzm").equals(sms.get(a.mobile)))
				return res("0003", "验证码不正确！");
			a.pwd = v(p, "pwd");
			return res("0000", "密码已重置，请用新密码登录！");
		case "ChangePassword.aspx":
			if (!signed(p, uid, v(p, "oldpwd"), v(p, "newpwd")))
				return badSign();
			if (a == null)
				return res("0001", "用户不存在！");
			if (!a.pwd.equals(v(p, "oldpwd")))
				return res("0003", "原密码不正确！");
			a.pwd = v(p, "newpwd");
			return res("0000", "密码修改成功！");
		case "GetRecommend.aspx":
			if (!signed(p))
				return badSign();
			for (String[] rec : db.recommend)
				if (rec[0].equals(v(p, "type")))
					for (int id : Catalog.ids(rec[3])) {
						Book k = db.books.get(id);
						l.add(obj("intro", k.intro, "status", status(k), "bookId", k.id, "title", k.name, "className", Catalog.CLASSES[k.classId],
								"recId", num(rec[1]), "recTitle", rec[2], "authorName", k.author, "bookName", k.name));
					}
			return put(res("0000", ""), "bookList", l);
		case "GetBookDetail.aspx": {
			if (!signed(p, bid, v(p, "intro")))
				return badSign();
			if (b == null)
				return put(res("0001", "书籍不存在！"), "book", "");
			Chapter last = b.chapters.get(b.chapters.size() - 1);
			List<Discuss> ds = discuss(b.id);
			Set<Integer> persons = new HashSet<>();
			for (Discuss d : ds)
				persons.add(d.userId);
			r = put(res("0000", ""), "book", obj("isVip", isVip(b), "classId", b.classId, "lastUpdateTime", Catalog.time(b.updated), "star", b.star,
					"undone", b.undone, "bookId", b.id, "intro", v(p, "intro").equals("1") ? b.intro : "", "authorId", b.authorId, "hits", b.hits,
					"insertTime", Catalog.time(b.updated - 30 * 86400000L), "monthTicket", b.monthTicket, "authorName", b.author, "length", length(b),
					"className", Catalog.CLASSES[b.classId], "lastChapterName", last.name, "appraise", b.appraise, "lastChapterId", last.id, "bookName", b.name));
			return put(r, "props", obj("commentPersons", persons.size(), "comment", ds.size(), "reward", b.reward, "rewardPersons", b.tippers.size(),
					"flower", b.flower, "diamond", b.diamond));
		}
		case "Search.aspx": {
			String kw = v(p, "keyword"), cls = v(p, "classid"), rank = v(p, "ranking");
			if (!signed(p, enc(kw), cls, rank, size, index))
				return badSign();
			List<Book> found = new ArrayList<>();
			for (Book k : db.books.values())
				if (!k.deleted && (num(cls) == 0 || k.classId == num(cls)) && (k.name.contains(kw) || k.author.contains(kw)))
					found.add(k);
			if (rank.equals("1"))
				found.sort(Comparator.comparingInt((Book k) -> -discuss(k.id).size()));
			else if (rank.equals("2"))
				found.sort(Comparator.comparingLong((Book k) -> -k.updated));
			else if (rank.equals("3"))
				found.sort(Comparator.comparingInt((Book k) -> -k.hits));
			for (Book k : page(found, index, size))
				l.add(obj("intro", k.intro, "status", status(k), "length", length(k), "bookId", k.id, "className", Catalog.CLASSES[k.classId],
						"isVip", isVip(k), "authorName", k.author, "authorId", k.authorId, "bookName", k.name));
			// A page without books is sent as "", as the app's parser reads it.
			return put(put(res("0000", ""), "total", found.size()), "bookList", l.isEmpty() ? "" : l);
		}
		case "ChapterList2.aspx":
			if (!signed(p, bid, v(p, "lastchapterid")))
				return badSign();
			if (b == null || b.deleted)
				return put(b == null ? res("0001", "书籍不存在！") : res("9999", "该书已被删除！"), "chapterList", "");
			List<Chapter> after = new ArrayList<>();
			for (Chapter k : b.chapters)
				if (k.id > num(v(p, "lastchapterid")))
					after.add(k);
			for (Chapter k : page(after, index, size))
				l.add(obj("isVip", k.price > 0 ? 1 : 0, "chapterName", k.name, "rollId", k.rollId, "chapterId", k.id));
			r = put(res("0000", ""), "nextUpdateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(b.updated)));
			return put(r, "chapterList", l);
		case "ChapterDetail.aspx":
			if (!signed(p, cid, uid))
				return badSign();
			if (c == null || c.book.deleted)
				return put(c == null ? res("0001", "章节不存在！") : res("9999", "该书已被删除！"), "chapter", "");
			if (c.price > 0) {
				if (num(uid) == 0)
					return put(res("0003", "用户未登录不能获取VIP章节信息！"), "chapter", "");
				if (a == null)
					return put(res("0004", "用户不存在！"), "chapter", "");
				if (!a.bought.contains(c.id))
					return put(res("0005", "VIP章节，订阅后才能阅读！"), "chapter", chapter(c, false));
			}
			return put(res("0000", ""), "chapter", chapter(c, true));
		case "ChapterSubscribe.aspx":
			if (!signed(p, uid, cid, bid, v(p, "authorid"), v(p, "price")))
				return badSign();
			if (a == null)
				return put(res("0003", "用户未登录不能订阅VIP章节！"), "chapter", "");
			if (c == null || c.book.deleted)
				return put(c == null ? res("0001", "章节不存在！") : res("9999", "该书已被删除！"), "chapter", "");
			if (c.price > 0 && !a.bought.contains(c.id)) {
				if (a.account < c.price)
					return put(res("0006", "余额不足，请先充值！"), "chapter", "");
				a.account -= c.price;
				a.bought.add(c.id);
			}
			r = chapter(c, true);
			r.remove("chapterName");
			return put(res("0000", "订阅成功！"), "chapter", r);
		case "GetDownChapterList.aspx":
			if (!signed(p, bid, uid))
				return badSign();
			if (b == null || b.deleted)
				return put(b == null ? res("0001", "书籍不存在！") : res("9999", "该书已被删除！"), "chapterList", "");
			for (Chapter k : b.chapters)
				l.add(obj("chapterName", k.name, "chapterId", k.id, "price", k.price, "isBuy", a != null && a.bought.contains(k.id) ? 1 : 0,
						"isVip", k.price > 0 ? 1 : 0, "rollId", k.rollId));
			return put(res("0000", ""), "chapterList", l);
		case "GetDiscuss.aspx": {
			if (!signed(p, bid, size, index))
				return badSign();
			List<Discuss> ds = discuss(num(bid));
			for (Discuss d : page(ds, index, size))
				l.add(obj("content", d.content, "id", d.id, "userName", d.user, "bookId", d.bookId, "insertTime", Catalog.time(d.time),
						"userId", d.userId, "authorReply", d.reply));
			return put(put(res("0000", ""), "total", String.valueOf(ds.size())), "discussList", l);
		}
		case "author_tuiguang.aspx":
			if (!signed(p, new SimpleDateFormat("yyyyMMdd").format(new Date())))
				return badSign();
			tuiguang.add(new String[] {v(p, "auid"), v(p, "imei"), v(p, "type"), Catalog.time(System.currentTimeMillis())});
			return res("0000", "");
		case "RechargeList.aspx":
			if (!signed(p, uid, index, size))
				return badSign();
			if (a == null)
				return put(res("0001", "用户不存在！"), "rechargeList", "");
			List<String[]> rs = new ArrayList<>(a.recharges);
			Collections.reverse(rs);
			for (String[] k : page(rs, index, size))
				l.add(obj("orderid", k[0], "count", k[1], "time", k[2]));
			return put(put(res("0000", ""), "total", String.valueOf(rs.size())), "rechargeList", l);
		case "UserPay.aspx":
			if (!signed(p, uid, v(p, "mount"), v(p, "orderid")))
				return badSign();
			if (a == null)
				return res("0003", "用户不存在！");
			// Billing: no order is ever paid here, so the balance stays as it is.
			return put(res("0001", "订单未支付！"), "count", String.valueOf(a.account));
		default:
			return null;
		}
	}

	private static Map<String, Object> other(Map<String, String> p) {
		String m = v(p, "methed"), count = v(p, "count");
		// system.notify signs methed + a key that the app never sends, so that sign cannot be
		// checked; a request without a key is accepted as it is.
		if (!(m.equals("system.notify") && !p.containsKey("key")) && !signed(p, m))
			return badSign();
		Acct a = db.acct(num(v(p, "userid")));
		Book b = db.books.get(num(v(p, "bookid")));
		List<Object> l = new ArrayList<>();
		switch (m) {
		case "book.authorother":
			for (Book k : db.books.values())
				if (!k.deleted && k.authorId == num(v(p, "authorid")) && l.size() < num(count))
					l.add(obj("intro", k.intro, "status", status(k), "bookid", k.id, "bookName", k.name, "typeid", k.classId,
							"typeName", Catalog.CLASSES[k.classId], "authorid", k.authorId, "authorName", k.author));
			return put(res("0000", ""), "bookList", l);
		case "type.recommend": {
			List<Book> same = new ArrayList<>();
			for (Book k : db.books.values())
				if (!k.deleted && k.classId == num(v(p, "classid")))
					same.add(k);
			same.sort(Comparator.comparingInt((Book k) -> -k.hits));
			for (Book k : same.subList(0, Math.min(same.size(), Math.max(0, num(count)))))
				l.add(obj("intro", k.intro, "status", status(k), "bookid", k.id, "bookName", k.name, "authorName", k.author));
			return put(res("0000", ""), "bookList", l);
		}
		case "keep.recommend":
			for (int id : db.firstShelf)
				if (l.size() < num(count))
					l.add(keep(db.books.get(id), System.currentTimeMillis(), 0));
			return put(res("0000", ""), "keepList", l);
		case "search.books.get":
			for (int id : db.keywords)
				l.add(obj("bookid", id, "bookName", db.books.get(id).name));
			return put(res("0000", ""), "list", l);
		case "system.notify": {
			String[] n = db.notice;
			Map<String, Object> r = put(put(res("0000", ""), "content", n[3]), "notifyType", num(n[1]));
			Book k = n[1].equals("1") ? db.books.get(num(n[2])) : null;
			return put(r, "book", k == null ? "" : obj("intro", k.intro, "bookid", k.id, "authorName", k.author, "bookName", k.name));
		}
		case "discuss.send": {
			if (a == null)
				return res("0001", "未登录不能发表评论！");
			if (b == null)
				return res("0003", "书籍不存在！");
			String text = v(p, "content").trim();
			if (text.isEmpty())
				return res("0004", "评论内容不能为空！");
			addDiscuss(a, b, text);
			return res("0000", "评论成功！");
		}
		case "keep.get":
			if (a == null)
				return put(put(res("0001", "用户不存在！"), "total", 0), "keepList", "");
			for (Map.Entry<Integer, Long> e : page(new ArrayList<>(a.shelf.entrySet()), v(p, "index"), v(p, "size")))
				l.add(keep(db.books.get(e.getKey()), e.getValue(), a.auto.getOrDefault(e.getKey(), 0)));
			return put(put(res("0000", ""), "total", a.shelf.size()), "keepList", l);
		case "keep.insert":
		case "keep.remove":
		case "keep.auto":
			if (a == null)
				return res("0001", "请先登录！");
			if (b == null)
				return res("0003", "书籍不存在！");
			if (m.equals("keep.insert")) {
				a.shelf.putIfAbsent(b.id, System.currentTimeMillis());
				return res("0000", "收藏成功！");
			}
			if (m.equals("keep.remove")) {
				a.shelf.remove(b.id);
				a.auto.remove(b.id);
				return res("0000", "已从书架移除！");
			}
			a.auto.put(b.id, v(p, "value").equals("1") ? 1 : 0);
			return res("0000", "设置成功！");
		case "keep.isexists":
			return put(res("0000", ""), "value", a != null && b != null && a.shelf.containsKey(b.id) ? 1 : 0);
		case "user.props":
			return props(a, b, v(p, "type"), num(count), v(p, "integral").trim());
		default:
			return res("0001", "未知的方法！");
		}
	}

	/** Gifts and votes (user.props): 1 diamonds, 2 flowers, 3 tip, 4 monthly tickets, 5 rating. */
	private static Map<String, Object> props(Acct a, Book b, String type, int n, String text) {
		if (a == null)
			return res("0001", "请先登录！");
		if (b == null)
			return res("0003", "书籍不存在！");
		if (n <= 0 || !type.matches("[1-5]"))
			return res("0004", "赠送数量不正确！");
		int cost = type.equals("1") ? 100 * n : type.equals("2") ? 20 * n : type.equals("3") ? n : 0;
		if (type.equals("5") && a.appraiseTicket == 0)
			cost = 200;
		if (a.account < cost)
			return res("0006", "余额不足，请先充值！");
		if (type.equals("4") && a.monthTicket < n)
			return res("0007", "月票不足！");
		a.account -= cost;
		String msg;
		switch (type) {
		case "1":
			b.diamond += n;
			msg = "钻石赠送成功！";
			break;
		case "2":
			b.flower += n;
			msg = "鲜花赠送成功！";
			break;
		case "3":
			b.reward += n;
			b.tippers.add(a.id);
			msg = "打赏成功！";
			break;
		case "4":
			a.monthTicket -= n;
			b.monthTicket += n;
			msg = "投票成功！";
			break;
		default:
			if (cost == 0)
				a.appraiseTicket--;
			b.appraise++;
			if (!text.isEmpty())
				addDiscuss(a, b, "【评价】" + text);
			msg = "评价成功！";
		}
		return put(res("0000", msg), "user", obj("userid", a.id, "account", a.account, "username", a.name, "appraiseTicket", a.appraiseTicket,
				"monthTicket", a.monthTicket));
	}

	/** The billing stand-in (PayService.aspx, GET): orders are made, never paid. */
	private static Map<String, Object> pay(Map<String, String> p) {
		String ch = v(p, "channel"), uid = v(p, "userid"), amount = v(p, "amount"), mobile = v(p, "mobile"), card = v(p, "cardNo");
		if (ch.equals("99")) {
			String o = v(p, "order");
			if (o.isEmpty())
				return obj("result", -1, "orderid", "", "error", "参数错误！");
			return orders.contains(o) ? obj("result", 3, "orderid", o, "error", "订单未支付！") : obj("result", -1, "orderid", o, "error", "订单不存在！");
		}
		boolean byCard = p.containsKey("cardNo");
		if (!Set.of("1", "10", "11", "13").contains(ch) || uid.isEmpty() || amount.isEmpty() || !p.containsKey("sign")
				|| ch.equals("10") && mobile.isEmpty() || byCard && (card.isEmpty() || v(p, "cardPassword").isEmpty()))
			return obj("result", -1, "error", "参数错误！", "orderid", "");
		String text = byCard ? uid + amount + card : ch.equals("10") ? uid + amount + mobile : uid + amount;
		if (!Catalog.md5(text + CHECK).equals(v(p, "sign")))
			return obj("result", -6, "error", "签名校验不通过", "orderid", "");
		if (db.acct(num(uid)) == null)
			return obj("result", -1, "error", "用户不存在！", "orderid", "");
		String id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "_" + ++orderNo;
		orders.add(id);
		Map<String, Object> r = obj("result", 3, "error", "余额不足，支付未完成！", "orderid", id);
		// An order on a carrier channel is paid by an SMS that the phone sends to the stand-in's number.
		return byCard ? r : put(r, "oMsg", ch.equals("1") ? "" : obj("content", "CZ" + amount + "#" + id, "sendTo", "10660" + ch));
	}

	private static Map<String, Object> sendSms(String phone, String code) {
		String day = phone + new SimpleDateFormat("yyyyMMdd").format(new Date());
		if (smsToday.merge(day, 1, Integer::sum) > 3)
			return res("0002", "手机号码每天最多只能获取3条！");
		sms.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return res("0000", "短信已发送！");
	}

	private static void addDiscuss(Acct a, Book b, String text) {
		Discuss d = new Discuss();
		d.id = db.discuss.size() + 1;
		d.bookId = b.id;
		d.userId = a.id;
		d.user = a.name;
		d.content = text.replace("\n", "<p>");
		d.reply = "";
		d.time = System.currentTimeMillis();
		db.discuss.add(d);
	}

	/** The comments on a book, newest first. */
	private static List<Discuss> discuss(int bookId) {
		List<Discuss> l = new ArrayList<>();
		for (Discuss d : db.discuss)
			if (d.bookId == bookId)
				l.add(d);
		l.sort(Comparator.comparingLong((Discuss d) -> -d.time));
		return l;
	}

	private static Map<String, Object> user(Acct a) {
		return obj("mail", a.mail, "sex", 0, "username", a.name, "status", 1, "monthTicket", a.monthTicket, "userid", a.id, "account", a.account,
				"appraiseTicket", a.appraiseTicket, "password", a.pwd, "registerTime", Catalog.time(a.registered), "mobile", a.mobile,
				"isBind", a.mobile.isEmpty() ? 0 : 1);
	}

	private static Map<String, Object> keep(Book b, long inserted, int auto) {
		Chapter last = b.chapters.get(b.chapters.size() - 1);
		return obj("cover", 1, "bookid", b.id, "insertTime", Catalog.time(inserted), "lastUpdateTime", Catalog.time(b.updated), "authorid", b.authorId,
				"authorName", b.author, "auto", auto, "undone", b.undone, "lastChpaterName", last.name, "lastChapterId", last.id, "bookName", b.name);
	}

	/** A chapter as ChapterDetail sends it; without content for a VIP chapter not bought. */
	private static Map<String, Object> chapter(Chapter c, boolean content) {
		List<Chapter> all = c.book.chapters;
		Chapter prev = c.jid > 1 ? all.get(c.jid - 2) : null, next = c.jid < all.size() ? all.get(c.jid) : null;
		Map<String, Object> r = obj("chapterName", c.name, "price", c.price);
		if (content)
			r.put("content", encode(c.text));
		return put(r, "nextIsvip", next != null && next.price > 0 ? 1 : 0, "prevIsvip", prev != null && prev.price > 0 ? 1 : 0, "length", c.text.length(),
				"nextId", next == null ? 0 : next.id, "jid", c.jid, "prevId", prev == null ? 0 : prev.id, "authorId", c.book.authorId, "isVip", c.price > 0 ? 1 : 0);
	}

	/** Chapter text as the app decodes it: Base64 of the UTF-8 bytes XORed with the MD5 digest of user id "0". */
	private static String encode(String text) {
		try {
			byte[] data = text.getBytes(StandardCharsets.UTF_8);
			byte[] mask = MessageDigest.getInstance("MD5").digest("0".getBytes(StandardCharsets.UTF_8));
			for (int i = 0; i < data.length; i++)
				data[i] ^= mask[i % mask.length];
			return Base64.getEncoder().encodeToString(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static int status(Book b) {
		return b.undone.equals("已完成") ? 1 : 0;
	}

	private static int isVip(Book b) {
		for (Chapter c : b.chapters)
			if (c.price > 0)
				return 1;
		return 0;
	}

	private static int length(Book b) {
		int n = 0;
		for (Chapter c : b.chapters)
			n += c.text.length();
		return n;
	}

	private static <T> List<T> page(List<T> l, String index, String size) {
		int s = num(size) > 0 ? num(size) : l.size(), from = (int) Math.min(l.size(), (Math.max(1L, num(index)) - 1) * s);
		return l.subList(from, Math.min(l.size(), from + s));
	}

	/** True when the sign is Md5(32, the values + key), as the app builds it. */
	private static boolean signed(Map<String, String> p, String... values) {
		return Catalog.md5(String.join("", values) + v(p, "key")).equals(v(p, "sign"));
	}

	/** The user name or keyword as the app puts it into a sign: URL-encoded, lower-cased. */
	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8).toLowerCase();
	}

	private static Map<String, Object> badSign() {
		return res("0002", "签名错误！");
	}

	private static Map<String, Object> res(String result, String error) {
		return obj("result", result, "error", error);
	}

	private static Map<String, Object> put(Map<String, Object> m, Object... kv) {
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static Map<String, Object> obj(Object... kv) {
		return put(new LinkedHashMap<>(), kv);
	}

	private static String v(Map<String, String> p, String name) {
		return p.getOrDefault(name, "");
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		json(sb, o);
		return sb.toString();
	}

	private static void json(StringBuilder sb, Object o) {
		if (o instanceof Map) {
			String sep = "{";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append(sep);
				json(sb, e.getKey());
				sb.append(':');
				json(sb, e.getValue());
				sep = ",";
			}
			sb.append(sep.equals("{") ? "{}" : "}");
		} else if (o instanceof List) {
			String sep = "[";
			for (Object e : (List<?>) o) {
				sb.append(sep);
				json(sb, e);
				sep = ",";
			}
			sb.append(sep.equals("[") ? "[]" : "]");
		} else if (o instanceof Number) {
			sb.append(o);
		} else {
			sb.append('"');
			for (char ch : String.valueOf(o).toCharArray()) {
				if (ch == '"' || ch == '\\')
					sb.append('\\').append(ch);
				else if (ch < 0x20)
					sb.append(String.format("\\u%04x", (int) ch));
				else
					sb.append(ch);
			}
			sb.append('"');
		}
	}
}
