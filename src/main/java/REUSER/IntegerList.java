package REUSER;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Parses integer list text into items, pairs of an operation code and a second value, and iwork,
 * the numbers. Pushed pairs: (2,3) before a range's start, stop and step; (3,2) at a group's
 * start; (4,0) at its end, followed by two averaging bounds; (5,0) at the end of the list. Plain
 * numbers add only to iwork.
 */
public class IntegerList
{
  // paired components representing integer lists
  private int[][] items;
  private int[] iwork;

  String work;
  Vector itemsList, iworkList;

  boolean debug=false;

   /**
    * ss is a group's contents without parentheses; text after the first ';' holds the averaging
    * bounds "a" or "a;b". With no bounds both are 0, and a single bound sets both.
    */
   private void parse_average(String ss) throws BadExpression
    {
      int isv;
      int i,istop,istart;
      String source;
      if(debug)System.out.println("parse_average: "+ss);
      itemsList.addElement(integerPair(3,2));

      istop=0;
      istart=0;
      // find the semicolon which represents the start and stop positions expression
      isv=ss.indexOf(';');
      if(isv>=0)
       {
         source=ss.substring(isv+1);
         ss=ss.substring(0,isv);
       }
       else source="";

      while(ss.length()>0)
       {
         // The scan starts at index 1 so a leading '-' is read as a sign, not a range dash, as in
         // "-3:5".
         for(isv=1;isv<ss.length()&&ss.charAt(isv)!=','&&ss.charAt(isv)!=':'&&ss.charAt(isv)!='-';isv++);
         if (isv<ss.length() && ss.charAt(isv)!=',')
           isv=parse_range(ss);
          else
           isv=parse_simple(ss);
         if (isv>=ss.length())
            ss="";
           else
            ss=ss.substring(isv+1);
       }

// do the averaging points (start and stop)
     if (source.length()>0)
      {
       i=findInt(source);
       istart=parseInt(source.substring(0,i));
       if(i<source.length()&&source.charAt(i)==';')
        {
         i++;
         istop=parseInt(source.substring(i,i+findInt(source.substring(i))));
        }
       else
        istop=istart;
      }
   itemsList.addElement(integerPair(4,0));
   iworkList.addElement(new Integer(istart));
   iworkList.addElement(new Integer(istop));

}
private BadExpression badNumber(String s){return new BadExpression("Invalid number: "+s);}
private int parse_simple(String ss) throws BadExpression
  {
      int isv=0;
      int j;
      String source;
      StringTokenizer st;

      if(debug)System.out.println("parse_simple: "+ss);
      // Stops at the first '(', ':' or '-' and cuts at the comma before it, leaving that range for
      // parse_range: "1,2,5:8" consumes "1,2" and returns 3, so the caller continues at "5:8". As
      // in parse_list, the scan starts at index 1 so a leading '-' is kept as a sign.
      isv=ss.length();
      for(j=1;j<ss.length();j++)
       {
         if(ss.charAt(j)=='('||ss.charAt(j)==':'||ss.charAt(j)=='-')
          {
           if(isv==0)isv=j;
           break;
          }
         if(ss.charAt(j)==',')isv=j;
       }
      source=ss.substring(0,isv);
      st = new StringTokenizer(source,",");
      while(st.hasMoreElements())
          {
            source=st.nextToken();
            try
             {
              // Anything that is not an integer is reported through badNumber.
              iworkList.addElement(Integer.valueOf(source));
             }
             catch (Exception ex){throw badNumber(source);}
          }
        // position just past the consumed list of numbers
        return isv;
     }
  /**
   * Length of a leading optional minus and its digits: "-12:4" gives 3. s must not be empty.
   */
  private int findInt(String s)
   {
     int j;
     if (s.charAt(0)=='-') j=1;
        else j=0;
     for(;j<s.length()&&Character.isDigit(s.charAt(j));j++);
     return j;
    }

  private int parseInt(String s) throws BadExpression
   {
     int j;
     try
       {
         j=Integer.parseInt(s);
       }
       catch (Exception ex)
       {
         throw badNumber(s);
       }
       return j;
    }
  private BadExpression badExpression(String m){return new BadExpression(m);}
private int parse_range(String ss) throws BadExpression
  {
   int st,stop,incr,isv,j;
   char c='X';

      if(debug)System.out.println("parse_range: "+ss);
      // "1:10:2" gives start 1, stop 10 and step 2; "10-1" gives step -1.
      j=findInt(ss);
      // get start
      if ((ss.charAt(j)!=':')&(ss.charAt(j)!='-'))
            throw badExpression("Ranges must have a colon or dash separating start and end");
      st=parseInt(ss.substring(0,j));
      j++;
      isv=j;
      // get stop
      j=findInt(ss.substring(isv));
      stop=parseInt(ss.substring(isv,isv+j));
      isv=isv+j;
      if(isv>=ss.length())
        incr=1;
      else
       {
       c=ss.charAt(isv);
       // A space, comma or semicolon after the stop ends the range with step 1.
       if  (c==' '||c==','||c==';')
         incr=1;
        else
       if((c!=',')&(c!=':')&(c!='-'))
         {
              System.out.println("work: "+ss);
              System.out.println("x: "+c);
              throw badExpression("Range must have a colon or dash.");
         }
         else
         {
          j=findInt(ss.substring(isv+1));
          incr=parseInt(ss.substring(isv+1,isv+1+j));
          isv=isv+1+j;
         }
         }
        // A zero step becomes 1; the sign is then turned toward stop, so "10:1:3" yields step -3.
        if(incr==0) incr=1;
        itemsList.addElement(integerPair(2,3));
        // the increment must point from start toward stop
        if(st<stop&&incr<0) incr=-incr;
        else if (st>stop&&incr>0) incr=-incr;
        iworkList.addElement(new Integer(st));
        iworkList.addElement(new Integer(stop));
        iworkList.addElement(new Integer(incr));
        return isv;
      }

/**
 *  Interpret an integer list data expression.  This expression is
 *  composed of simple integer constants , ranges, and complex entries.
 *
 * Complex entries start with a left parenthesis and terminate with a right
 *  parenthesis.  These items
 *   1. multiply a set of number or range expressions
 *   2. optionally, the entire data set to be averaged together
 *  with semicolons and integer value to indicate the beginning
 *  and ending value to implement column averaging.
 */
public void parse_list(String ss) throws BadExpression
{
   int isv,j,m;

   itemsList =new Vector(5,5);
   iworkList =new Vector(5,5);

// work on a clean string
   work=cleanUpExpression(ss.trim().replace(' ',','));

// window through the string pulling out components

while(work.length()>0)
{
 if (work.charAt(0)=='(')
   {
     // The first ')' closes the group, so groups cannot nest.
     m=work.indexOf(')');
     if (m<0) throw badExpression("Unmatched left parenthesis in list expression.");
     parse_average(work.substring(1,m));
     m++;
     // get past the comma
     if (m<work.length()-1&&work.charAt(m)==',') m++;
     work=work.substring(m);
   }
  else
      {
        // As in parse_average, a leading '-' is kept as a sign.
        for(m=1;m<work.length()&&work.charAt(m)!=','&&work.charAt(m)!=':'&&work.charAt(m)!='-';m++);
        if (m<work.length() && work.charAt(m)!=',')
           isv=parse_range(work);
          else
           isv=parse_simple(work);
         if (isv>=work.length())
            work="";
           else
            work=work.substring(isv+1);
       }
}

itemsList.addElement(integerPair(5,0));
// Row 0 holds the operation codes and row 1 their second values; the vectors are dropped after
// copying.
items=new int[2][itemsList.size()];
for (isv=0;isv<itemsList.size();isv++)
 { Integer[] is = (Integer[])itemsList.elementAt(isv);
   items[0][isv] = is[0];
   items[1][isv] = is[1];
 }
itemsList = null;

iwork=new int[iworkList.size()];
for(j=0;j<iworkList.size();j++)
   iwork[j] = ((Integer)iworkList.elementAt(j)).intValue();
iworkList = null;
 }

private Integer[] integerPair(int i1, int i2)
{
Integer[] ff = new Integer[2];
ff[0] = new Integer(i1);
ff[1] = new Integer(i2);
return ff;
}
private String cleanUpExpression(String s)
  {
      int j;
      StringBuffer sb;
      // remove multiple commas
      sb = new StringBuffer(s.length());
      // Keeps the first character, then drops each comma that directly follows another comma.
      sb.append(s.substring(0,Math.min(1,s.length())));
      for(j=1;j<s.length();j++)
         if (s.charAt(j)!=','|s.charAt(j-1)!=',')
         sb.append(s.charAt(j));
      return sb.toString();
  }
}
