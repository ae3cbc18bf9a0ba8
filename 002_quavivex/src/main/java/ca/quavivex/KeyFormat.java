package ca.quavivex;

public class KeyFormat{

  private String format_char = "0";

  //Formats an integer to a fixed length String
  //int number: the number to be formatted
  //int format: the length of the output String
  public String format(int number, int format){
      
    String pOutNumber = new String();
    pOutNumber = Integer.toString(number);
    int numberLen = pOutNumber.length();
    
    // Left-pads with format_char up to format characters, so format(42, 5) gives 00042; longer
    // numbers return unchanged.
    if(numberLen<format){
      for (int i=1; i<= (format-numberLen);i++ ){
        pOutNumber = format_char+pOutNumber;
      }
      return pOutNumber;
    }
    else{
      return pOutNumber;
    }
  
  }   //format

  public static void main(String[] args){
    KeyFormat kf = new KeyFormat();
    kf.setFormatChar('X');
    // 123456 already exceeds five digits, so this prints 123456 with no X padding.
    System.out.println(kf.format(123456,5));
  }//main;
  
  //----------------- Setter -------------------------------------
  public void setFormatChar(char _format_char){
    this.format_char = String.valueOf(_format_char);
  }

}
