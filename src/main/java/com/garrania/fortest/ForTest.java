/*
 * Reads the first line of fortest.txt in external storage, trimmed, on every call, so edits apply
 * at once; a missing or unreadable file gives an empty string, which urlIsValid rejects.
 */
package com.garrania.fortest;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/** 测试人员用外部存储根目录下的 fortest.txt 改写登录令牌服务的地址 */
public class ForTest {
	public static final ForTest forTest = new ForTest();

	/** 文件里是 http(s) 地址时才有效 */
	public boolean urlIsValid() {
		return getURL().matches("https?://\\S+");
	}

	public String getURL() {
		try (BufferedReader reader = new BufferedReader(new FileReader(new File(Environment.getExternalStorageDirectory(), "fortest.txt")))) {
			String line = reader.readLine();
			return line == null ? "" : line.trim();
		} catch (Exception e) {
			return "";
		}
	}
}
