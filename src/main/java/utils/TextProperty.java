package utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Reads every line from a reader and cuts each one into pieces of at most num characters. The
 * pieces are stored in order in a fixed array, together with a count of them.
 */
public class TextProperty {
    private String[] context = new String[1024];
    private int heigt;
    /**
     * Example with num 4: "abcdefghij" gives "abcd", "efgh", "ij". A longer line whose length is a
     * multiple of num, such as 8, also adds a trailing empty piece. All pieces must fit in 1024
     * slots.
     */
    public TextProperty(int num, InputStreamReader is)
            throws Exception{
        int heights = 0;
        BufferedReader br=new BufferedReader(is);
        String temp = null;
        while((temp=br.readLine())!=null){
            int start = 0;
            int end = 0;
            if(temp.length()>num){
                while((end=start+num)<=temp.length()){
                    context[heights] = temp.substring(start, end);
                    start=end;
                    heights++;
                }
                context[heights] = temp.substring(start, temp.length());
                heights++;
            }else{
                context[heights] = temp;
                heights++;
            }
        }
        this.heigt = heights;
        // Closes the caller's reader, so it cannot be reused afterwards.
        is.close();
        br.close();
    }
    public int getHeigt(){
        return heigt;
    }
    /**
     * Slots from index getHeigt() onward are null.
     */
    public String[] getContext(){
        return context;
    }
}
