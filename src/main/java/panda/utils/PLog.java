/*
 * Logging facade whose five level methods take a format and arguments and discard them; neither
 * TAG nor isDebug is read here.
 */
package panda.utils;

/**
 * log工具，所有输出方法均为空实现。
 */
public class PLog {
	public static final String TAG = "Reader";
    public static final boolean isDebug = false;// 是否需要打印日志

    public static void v(String format, Object... msg) {
    }

	public static void d(String format, Object... msg) {
	}

	public static void i(String format, Object... msg) {
	}

	public static void w(String format, Object... msg) {
	}

	public static void e(String format, Object... msg) {
	}
}
