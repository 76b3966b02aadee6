/*
 * Produces random letter strings, digit strings and ints from a fresh SHA1PRNG SecureRandom
 * created on every call. Each method catches any exception, prints its stack trace and returns its
 * initial value instead: an empty string for the string methods and 0 for the int.
 */
package util.random;

import java.security.SecureRandom;

public class RandomStrings{
	public static String randomLetters(int length){
        String sup = "";
         try {
             SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
             StringBuffer sb = new StringBuffer();
             for(int i = 0; i<length;i++){
                  // nextInt() % 52 ranges from -51 to 51, and Math.abs folds it into 0..51. For
                  // example, 30 becomes 30+97-26 = 101, which is 'e', and 5 becomes 70, which is
                  // 'F'.
                  int rndnum = random.nextInt() % 52;
                  rndnum = Math.abs(rndnum);
                  // 0-25 映射为 A-Z，26-51 映射为 a-z
                  if (rndnum >= 26) rndnum = rndnum + 97 - 26;
                  else rndnum += 65;
                  sb.append((char)(rndnum));
             }
              sup = sb.toString();
         } catch (Exception e) {
              e.printStackTrace();
         }
         return sup;
     }

	 public static int randomInt(int range){
	        int supr = 0;
	        try {
	         SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
	         // A range of zero or less makes nextInt throw, and the catch then leaves the result
	         // at 0.
	         supr =  random.nextInt(range);

	        } catch (Exception e) {
	         e.printStackTrace();
	        }
	        return supr;
	    }
	 /*
	  * 利用安全随机数特性生成长度已知的随机字符串
	  * */
	 public static String randomDigits(int length){
	        String sup ="";

	        try {
	         SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
	         for(int i=0; i<length; i++) {
	          // Each pass appends the decimal form of a value in [0, length). For length 3 the
	          // values are 0..2, giving a result such as "201". For a length above 10, one value
	          // can add two digits.
	          String s1 = new Integer(random.nextInt(length)).toString();
	          sup += s1;
	          if(sup.length() >= length) break;
	         }

	         // Cuts the string to exactly length characters. A length of 0 gives an empty string,
	         // and a negative length throws here and is caught.
	         sup = sup.substring(0,length);
	        } catch (Exception e) {
	         e.printStackTrace();
	        }
	        return sup;
	    }
}
