/*
 * Runs an external command and returns everything it printed, with standard error merged into
 * standard output. While SwordSwitches.switches5 is set and the proxy supports the call, the
 * proxy's result is returned instead.
 */
package app.device3;

import com.zaltatro.common.utils.PathFile;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.io.InputStream;

public class ShellExecutor {

	/**
	 * Synchronized, so one instance runs one command at a time. Returns an empty string if the
	 * process cannot start, or whatever was read before an exception.
	 */
	public synchronized String runCommand(String[] command, String exec_dir) throws IOException {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(command, exec_dir, this, 453870669623850L);
			if (swordProxyResult.isSupported) {
				return (String) swordProxyResult.result;
			}
		}
		String output = "";
		
		InputStream input = null;
		try {
			//用String[] command数组构建，这样防止命令中有空格时出错
			ProcessBuilder builder = new ProcessBuilder(command);
			//设置当前路径，这样保证命令能够在这个目录下才被执行
			if (exec_dir != null) {
				builder.directory(new PathFile(exec_dir));
			}
			builder.redirectErrorStream(true); //合并错误信息
			Process process = builder.start();
			input = process.getInputStream();
			byte[] buffer = new byte[1024];
			// Reads in 1024-byte chunks until end of stream, which comes when the process closes
			// its output; each chunk is decoded on its own with the platform default charset.
			int readCount = input.read(buffer);
			while (readCount != -1) {
				output += new String(buffer, 0, readCount);
				readCount = input.read(buffer);
			}
			input.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (input != null) {
				input.close();
			}
		}
		return output;
	}
}
