/*
 * Writes a file or directory tree into a zip archive, naming each entry by its path relative to
 * the source root.
 */
package patch;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtil {
	private static void closeQuietly(Closeable closeable){
		if(closeable != null)
		{
			try{
				closeable.close();
			} catch (Throwable localThrowable){

			}
		}
	}

	/**
	 * Directories get an entry whose name ends in a slash and are then walked recursively; files
	 * are copied in 64 KiB chunks. For example, a root holding sub/a.txt yields the entries sub/
	 * and sub/a.txt after the root's own entry.
	 */
	public static void addToZip(ZipOutputStream zipOutputStream, File file, String relPath)
			throws Exception{
		boolean isDir = file.isDirectory();
		if(isDir){
			File[] fileArr = file.listFiles();
			ZipEntry zipEntry = new ZipEntry(relPath+"/");
			zipOutputStream.putNextEntry(zipEntry);
			// At the root relPath is empty, so child names carry no leading slash.
			String prefix = (relPath.length() == 0 ? "" : relPath +"/");
			for (int i = 0; i < fileArr.length; i++){
				addToZip(zipOutputStream, fileArr[i], prefix + fileArr[i].getName());
			}

		}else{
			FileInputStream localFileInputStream=null;
			try
			{
				ZipEntry localZipEntry = new ZipEntry(relPath);
				zipOutputStream.putNextEntry(localZipEntry);
				localFileInputStream = new FileInputStream(file);
				byte[]arrayOfByte = new byte[65536];
				int j;
				while((j = localFileInputStream.read(arrayOfByte)) != -1){
					zipOutputStream.write(arrayOfByte,0,j);
				}
			}finally{
				// Only the input file is closed here; the zip stream stays open for further
				// entries.
				closeQuietly(localFileInputStream);
			}

		}

	}

	private static boolean writeZip(String zipPath, File sourceFile){
		ZipOutputStream zos = null;
		try{
			zos = new ZipOutputStream(new FileOutputStream(zipPath));
			addToZip(zos, sourceFile, "");
			boolean bool = true;
			return bool;
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}finally{
			// Closing the zip stream writes the archive's central directory; errors on close are
			// ignored.
			closeQuietly(zos);
		}

	}

	public static void zipDirectory(String sourceDirPath, String zipPath){
		// writeZip prints failures, and its result is not passed back to the caller.
		writeZip(zipPath, new File(sourceDirPath));
	}

}
