package solrano.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class URLDecoder {

	/**
	 * 将URL编码进行解码
	 * @param url 要解码的URL
	 * @return
	 */
	public static String decode(String url){
		char[] decodeUrl = url.toCharArray();
		int pos = 0;
		int c;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = null;

		try{
			dos = new DataOutputStream(baos);
			while(pos < decodeUrl.length){
				c = decodeUrl[pos++];
				if(c == '%'){										//如果是%,则解码下面的两个字符
					StringBuffer tmp = new StringBuffer();
					tmp.append(decodeUrl[pos++]).append(decodeUrl[pos++]);
					c = Integer.valueOf(tmp.toString(), 16);
				}else if(c > 0x7F){									//未编码的非ASCII字符按UTF-8写入
					dos.write(String.valueOf((char) c).getBytes("UTF-8"));
					continue;
				}
				dos.writeByte(c);
			}
			dos.flush();
			baos.flush();
			byte[] byteArray = baos.toByteArray();
			url = UTF8.decode(byteArray,0,byteArray.length);
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}finally{
			try{
				if(dos != null){
					dos.close();
				}
				if(baos != null){
					baos.close();
				}
			}catch (Exception e){
			}
		}
		return url;
	}


	/**
	 * 处理utf-8编码格式
	 */
	public static class UTF8{
		public static String decode(byte[] in , int off , int len ){
			int c;
			String out;
			if(in == null){
				out = "";
			}else if(off + len > in.length){
				out = in.toString();
			}else{
				StringBuffer buff = new StringBuffer();
				int pos = off;
				int max = off + len;
				while(pos < max){
					c = '\u0000';
					if((in[pos] & 0x80) == 0){
						c = (char)in[pos];
					}else if((in[pos] & 0xE0) == 0xC0){
						c |= (in[pos++] & 0x1F) << 6;
						c |= (in[pos] & 0x3F) << 0;
					}else if((in[pos] & 0xF0) == 0xE0){
						c |= (in[pos++] & 0x0F) << 12;
						c |= (in[pos++] & 0x3F) << 6;
						c |= (in[pos] & 0x3F) << 0;
					}else if((in[pos] & 0xF8) == 0xF0){
						c |= (in[pos++] & 0x07) << 18;
						c |= (in[pos++] & 0x3F) << 12;
						c |= (in[pos++] & 0x3F) << 6;
						c |= (in[pos] & 0x3F) << 0;
					}else{
						c = '?';
					}
					buff.appendCodePoint(c);
					pos++;
				}
				out = buff.toString();
			}
			return out;
		}

	}
}
