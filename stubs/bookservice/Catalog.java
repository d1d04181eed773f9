// A stand-in for the book service the app talks to, which cannot be had here: its state (books, accounts, shelves, comments), loaded from catalog.txt.
package bookservice;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Catalog {

	static final String[] CLASSES = {"", "穿越", "架空", "都市", "青春", "魔幻", "玄幻", "豪门", "历史", "异能", "短篇", "耽美"};

	static final class Book {
		int id, authorId, classId, hits, star, monthTicket, flower, diamond, reward, appraise;
		String name, author, undone, intro;
		long updated;
		boolean deleted;
		final List<Chapter> chapters = new ArrayList<>();
		final Set<Integer> tippers = new HashSet<>();
	}

	static final class Chapter {
		int id, rollId, price, jid;
		String name, text;
		Book book;
	}

	static final class Acct {
		int id, account, monthTicket, appraiseTicket;
		String name, pwd, mobile, mail;
		long registered;
		final Set<Integer> bought = new HashSet<>();
		final Map<Integer, Long> shelf = new LinkedHashMap<>();
		final Map<Integer, Integer> auto = new HashMap<>();
		final List<String[]> recharges = new ArrayList<>();
	}

	static final class Discuss {
		int id, bookId, userId;
		String user, content, reply;
		long time;
	}

	final Map<Integer, Book> books = new LinkedHashMap<>();
	final Map<Integer, Chapter> chapters = new HashMap<>();
	final List<Acct> accts = new ArrayList<>();
	final List<Discuss> discuss = new ArrayList<>();
	final List<String[]> recommend = new ArrayList<>();
	List<Integer> firstShelf = new ArrayList<>(), keywords = new ArrayList<>();
	String[] notice;
	final long now = System.currentTimeMillis();

	Catalog(File file) throws IOException {
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "B": {
				Book b = new Book();
				b.id = Integer.parseInt(f[1]);
				b.name = f[2];
				b.authorId = Integer.parseInt(f[3]);
				b.author = f[4];
				b.classId = Integer.parseInt(f[5]);
				b.undone = f[6];
				b.updated = now - Long.parseLong(f[7]) * 3600000L;
				b.hits = Integer.parseInt(f[8]);
				b.star = Integer.parseInt(f[9]);
				b.intro = f[10];
				b.deleted = f.length > 11;
				books.put(b.id, b);
				break;
			}
			case "C": {
				Chapter c = new Chapter();
				c.book = books.get(Integer.parseInt(f[1]));
				c.jid = c.book.chapters.size() + 1;
				c.id = c.book.id * 100 + c.jid;
				c.rollId = c.book.id * 10 + Integer.parseInt(f[2]);
				c.price = Integer.parseInt(f[3]);
				c.name = f[4];
				c.text = f[5].replace("/", "\n");
				c.book.chapters.add(c);
				chapters.put(c.id, c);
				break;
			}
			case "D": {
				Discuss d = new Discuss();
				d.id = discuss.size() + 1;
				d.bookId = Integer.parseInt(f[1]);
				d.user = f[2];
				d.userId = Integer.parseInt(f[3]);
				d.time = now - Long.parseLong(f[4]) * 3600000L;
				d.content = f[5];
				d.reply = f[6];
				discuss.add(d);
				break;
			}
			case "U":
				addAcct(f[1], md5(f[2]).substring(8, 24), f[3], f[4]).account = Integer.parseInt(f[5]);
				acct(f[1]).monthTicket = Integer.parseInt(f[6]);
				acct(f[1]).appraiseTicket = Integer.parseInt(f[7]);
				break;
			case "P":
				acct(f[1]).recharges.add(new String[] {f[2], f[3], f[4]});
				break;
			case "S":
				for (int id : ids(f[2]))
					acct(f[1]).shelf.put(id, now);
				break;
			case "Q":
				firstShelf = ids(f[1]);
				break;
			case "W":
				keywords = ids(f[1]);
				break;
			case "R":
				recommend.add(Arrays.copyOfRange(f, 1, 5));
				break;
			case "N":
				notice = f;
				break;
			}
		}
	}

	Acct addAcct(String name, String pwd, String mobile, String mail) {
		Acct a = new Acct();
		a.id = 10001 + accts.size();
		a.name = name;
		a.pwd = pwd;
		a.mobile = mobile;
		a.mail = mail;
		a.registered = System.currentTimeMillis();
		accts.add(a);
		return a;
	}

	/** The account with this user name, or with this bound phone number; null if none. */
	Acct acct(String name) {
		for (Acct a : accts)
			if (a.name.equals(name))
				return a;
		for (Acct a : accts)
			if (!a.mobile.equals("") && a.mobile.equals(name))
				return a;
		return null;
	}

	Acct acct(int id) {
		for (Acct a : accts)
			if (a.id == id)
				return a;
		return null;
	}

	static List<Integer> ids(String list) {
		List<Integer> l = new ArrayList<>();
		for (String s : list.split(","))
			l.add(Integer.parseInt(s.trim()));
		return l;
	}

	static String time(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
	}

	static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
