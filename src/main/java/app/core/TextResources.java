/*
 * Loads text assets and parses config files into string maps. readText normalizes the path,
 * returns null for excluded assets, and reads the whole file through readChunk. loadConfig builds
 * a map from that text, or returns the cached map when cache already holds one for the file.
 */
package app.core;

import app.debug.Debug;
import game.core.AssetFiles;
import game.core.GeometryUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TextResources {
	public static CustomMap<String, CustomMap<String, String>> cache;

	public static boolean exists(String resource) {
		if (resource.startsWith("/"))
			resource = resource.substring(1);
		return AssetFiles.getFile(resource).d();
	}

	/**
	 * Normalizes backslashes and a leading slash, returns null for excluded assets, and decodes
	 * the whole text with the platform default charset.
	 */
	public static String readText(String resource) throws IOException {
		resource = resource.replace("\\", "/");
		if (resource.startsWith("/"))
			resource = resource.substring(1);

		if (AssetFiles.isExcluded(resource))
			return null;


		e.b.a.t.a_2 file = AssetFiles.getFile(resource);
		Debug.logTagged("Loading..." + resource, (short)64);
		
		// The handles from e.b.a.i.e.a and then e.b.a.i.e.e take precedence over the AssetFiles
		// one when their d() is true.
		if (e.b.a.i.e.a(resource).d()) {
			file = e.b.a.i.e.a(resource);
		} else if (e.b.a.i.e.e(resource).d()) {
			file = e.b.a.i.e.e(resource);
		}

		if (file != null) {			
			InputStream is = file.p();
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			try {
				while (true) {
					byte[] b = readChunk(is);
					if (b == null)
						break;
					else
						out.write(b, 0, b.length);

				}
			} finally {
				is.close();
			}

			return new String(out.toByteArray());
		}

	System.out.print("notread"); 
		return null;

	}

	/**
	 * Returns at most 1000 bytes, or null when the stream yields 0 or -1; a 2500-byte stream that
	 * fills each read comes back as 1000, 1000 and 500 bytes, then null.
	 */
	public static byte[] readChunk(InputStream is) throws IOException {

		byte[] bytes = new byte[1000];
		int bytesRead = is.read(bytes, 0, bytes.length);
		if (bytesRead == 0 || bytesRead == -1)
			return null;

		byte[] chunk = new byte[bytesRead];
		System.arraycopy(bytes, 0, chunk, 0, bytesRead);
		return chunk;
	} 

	public static CustomMap<String, String> loadConfig(String filename) {
		if (!(cache != null && cache.get(filename) != null))
		{
			CustomMap<String, String> vars = new CustomMap<>();

			String conf = null;
			try {
				conf = readText(filename);
			} catch (IOException e) {
				Debug.log("Crash on searching for " + filename);
				e.printStackTrace();
				conf = "";
			}

				if (conf == null)
					conf = "";
				conf = conf.replace("\r", "").trim();
				String[] parts = GeometryUtils.splitString(conf, "*****");

				// The cases fall through: three sections set animationMixingString and
				// stateMachine, two set only stateMachine, and the first section becomes the
				// key-value body; sections past the third are ignored.
				switch (parts.length) {
					case 3:
						vars.put("animationMixingString", parts[2]);
					case 2:
						vars.put("stateMachine", parts[1]);
					default:
						conf = parts[0];
						break;
				}

				String[] lines = GeometryUtils.splitString(conf, "\n");

				for (String line : lines) {
					if (!line.startsWith("//")) {
						// Only the first two fields count, and a trailing // comment is cut from
						// the value, so "speed; 4.5 // fast" stores speed as 4.5; lines without a
						// semicolon are skipped.
						String[] items = line.split(";");
						if (items.length > 1) {
							String key = items[0].trim();
							String value = items[1].trim();
							if (value.contains("//"))
								value = value.split("//")[0].trim();

							vars.put(key, value);
						}
					}
				}
			
		return vars;
		}
		
		else 
		{
			return cache.get(filename);
		}
	}
	
	public static void savePreference(String key, String value) {
		 e.b.a.i.e.e(key).y(value, true);
	}
	
}
