package REUSER.PAM;

import REUSER.reuser;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

/**********************************************************************<p>
 * A single PAM parameter keyword, optionally carrying a suffix in the
 * form NAME@suffix, together with its datacode and units.
 */
public class Parameter {
   // Instance data  ///////////////////////////////////////////////////////////////////////////////
   /** The actual parameter keyword*/
   private String     keyword;
   /** The datacode associated with the keyword */
   private int        datacode;
   /** Validity of the parameter */
   private int        status=UNINITIALIZED;
   /** Default units for the parameter */
   private UnitsOfMeasure defaultUnits;
   /** Actual units for the parameter */
   private UnitsOfMeasure units;
   
   // Class datasource variables ///////////////////////////////////////////////////////////////////
   private static Statement stmt=null;
   /**
    * These statements are shared by all instances. setConnection() prepares them once, the first
    * time a Parameter is built or search() runs while stmt is still null.
    */
   private static PreparedStatement findParameters;
   private static PreparedStatement findKeyword;
   private static PreparedStatement findDatacode;
   private static PreparedStatement searchKeywords;

   // Constants ////////////////////////////////////////////////////////////////////////////////////
   public static final int VALID=0;
   /**
    * UNINITIALIZED is the starting status. toString() returns "INVALID" for every status except
    * VALID.
    */
   public static final int UNINITIALIZED=1;
   public static final int BAD_SUFFIX=2;
   public static final int NOT_LOCATED=3;

   /**
    * Removes every copy of param. It walks backwards so that a removal never shifts an element
    * that has not been checked yet.
    */
   private static void deleteParameter(String param, Vector v) {
      for (int i=v.size()-1;i>=0;i--) {
         if (param.equals(v.elementAt(i))) {
            v.removeElementAt(i);
         }
      }
   }

   /**
    * Appends param only if it is absent, so the vector never holds duplicates.
    */
   private static void addParameter(String param, Vector v) {
      for (int i=0;i<v.size();i++) {
         if (param.equals(v.elementAt(i))) {
            return;
         }
      }
      v.addElement(param);
   }


   /**
    * Replays the parameter change rows up to the given datapoint, in effective_datapoint,
    * paramcode, change_date order. "A" adds a parameter, "D" removes it, and any other operation
    * removes it and adds it again. With no rows the result is an empty array. On an exception the
    * call is aborted and the result is {"RetrievalErr"}.
    */
   public static String[] getParameters(int testid_num, int datapoint) {
      Parameter p;
      String parameter;
      String operation;
      Vector parameters;
      ResultSet rset;

      try {
         // Building a Parameter first makes sure findParameters has been prepared before it is
         // bound below.
         p=new Parameter();
         parameters=new Vector(10,5);
         findParameters.setInt(1,testid_num);
         findParameters.setInt(2,datapoint);
         rset = findParameters.executeQuery();
         while (rset.next()) {
            // A paramcode with no preferred keyword row is left out.
            if (p.setDatacode(rset.getInt(1))!=VALID) {
               continue;
            }
            parameter=p.getParameter();
            operation=rset.getString(2);
            if (operation.equals("A")) {
               addParameter(parameter, parameters);
            } else {
               if (operation.equals("D")) {
                  deleteParameter(parameter, parameters);
               } else {
                  deleteParameter(parameter, parameters);
                  addParameter(parameter, parameters);
               }
            }
         }
         return prepareResults(parameters);
      } catch (Exception e) {
         reuser.abort("PAMKeywords.getParameters", e);
         return new String[] {"RetrievalErr"};
      }
   }

   /**
    * Copies the vector and sorts it ascending with String.compareTo, so the order in which the
    * replay added names does not matter. An empty vector gives an empty array because the outer
    * loop never runs.
    */
   private static String[] prepareResults(Vector v) {
      String[] results;
      String   temp;

      results=new String[v.size()];
      for (int i=0;i<results.length;i++) {
         results[i]=(String)v.elementAt(i);
      }
      for (int i=0;i<results.length-1;i++) {
         for (int j=i+1;j<results.length;j++) {
            if ((results[i].compareTo(results[j]))>0) {
               temp=results[i];
               results[i]=results[j];
               results[j]=temp;
            }
         }
      }
      return results;
   }

   /**
    * setUnits set the units of a PAM parameter, after checking tht the
    * units are compatable with the default units for convertion
    * @param newUnits the units of measure to apply to the parameter
    * @return the validity of the setting
    */
   public boolean setUnits(UnitsOfMeasure newUnits) {
      // defaultUnits is set only by setParameter(), so that must succeed before units can be
      // checked or set.
      if (!validUnits(newUnits)) {
         return false;
      }
      this.units=newUnits;
      return true;
   }

   public boolean validUnits(UnitsOfMeasure newUnits) {
      return defaultUnits.compatable(newUnits);
   }

   /*****************************************************************<p>
    * Return the parameter in (keyword(units) format
    */
   public String toString() {
      if (status==VALID) {
         if (units==null) {
            return keyword;
         } 
         return keyword+'('+units.toString()+')';
      }
      return "INVALID";
   }

   /*****************************************************************<p>
    * Search for and return keywords matching a particular search string
    */
   public static Vector search(String toSearch) {
      if (stmt==null) {
         setConnection();
      }
      // The upper-cased text is wrapped in % so LIKE matches it anywhere, e.g. "spd" becomes
      // "%SPD%". After an error, whatever rows were already read are returned.
      String        pattern="%"+toSearch.toUpperCase()+"%";
      Vector v=new Vector();
      ResultSet rs;

      try { 
        searchKeywords.setString(1,pattern);
        rs=searchKeywords.executeQuery();
        while (rs.next()) {
           v.addElement(new String(rs.getString("keyword")));
        }
      } catch (Exception e) {
           reuser.abort("Parameter:search",e);
      }
      return v;
   }

   /*****************************************************************<p>
    * Default constructor
    */
   public Parameter() {
      if (stmt==null) {
         setConnection();
      }
   }

   /**
    * The connection always comes from reuser. nvl(suffix_format, ' ') means setDatacode() never
    * reads a null suffix format. Only the preference = 1 keyword is used for each datacode.
    */
   private static void setConnection() {
      Connection conn;

      conn=reuser.getConnection();
      try {
         stmt=conn.createStatement();
         findParameters = conn.prepareStatement("select paramcode, operation from pam_parameters where testid_num = ? "+
                                                " and effective_datapoint <= ? "+
                                                " order by effective_datapoint, paramcode, change_date"
                                               );
         findKeyword = conn.prepareStatement("select keyword, nvl(suffix_format, ' ') from pam_param where datacode = ? "+
                                             "and preference = 1");
         findDatacode = conn.prepareStatement("select datacode, default_english_unit from pam_param"+
                                              " where keyword = ?");
         searchKeywords = conn.prepareStatement("select keyword from pam_param where keyword like ? "+
                                                "order by keyword");
      } catch (Exception e) {
         reuser.abort("UnitsOfMeasure:Constructor",e);
      }
   }

   /**
    * The argument is ignored.
    */
   public static void setConnection(Connection conn) {
      // The connection is always taken from reuser
   }

   public int getStatus() {
      return status;
   }

   public String getStatusMessage() {
      if (status==VALID) {
         return "Valid parameter keyword";
      }
      if (status==UNINITIALIZED) {
         return "Uninitialized object";
      }
      if (status==BAD_SUFFIX) {
         return "Invalid suffix specified with keyword";
      }
      if (status==NOT_LOCATED) {
         return "Parameter keyword specified does not exist in the database";
      }
      return "Unknown status code: "+status;
   }
   /**
    * Sets the parameter from a keyword of the form NAME or NAME@suffix
    * and returns the resulting status.
    */
   public int setParameter(String keywordSuffix) {
      Suffix       sf=null;
      ResultSet    rs;            // To read from PAM_PARAM table
      int          sc;            // Suffix code
      int          sp;            // Position in string of suffix
      String       suffix;        // Text suffix
      String       modKeyword;    // Keyword as modified by suffix option
      String       trimmedKeywordSuffix;


      // Find the keyword and suffix in the keywordSuffix argument
      trimmedKeywordSuffix=keywordSuffix.trim();
      sp=trimmedKeywordSuffix.indexOf('@');
      if (sp>=0) {
         modKeyword=trimmedKeywordSuffix.toUpperCase().substring(0,sp);
      } else {
         modKeyword=trimmedKeywordSuffix.toUpperCase();
      }
      // Text after the first '@' is a suffix name or number. An empty suffix such as "TEMP@" fails
      // to parse and gives BAD_SUFFIX. A new Suffix defaults to CHANNEL, so numbers up to 99 are
      // accepted.
      if (sp>=0) {
         suffix=trimmedKeywordSuffix.toUpperCase().substring(sp+1,trimmedKeywordSuffix.length());
         sf=new Suffix(); 
         try {
            sf.setSuffix(suffix);
         } catch (InvalidSuffix e) {
            status=BAD_SUFFIX;
            return status;
         }
         sc=sf.getCode();
      } else {
         sc=0;
      }

      // Look for data
      try {
         // Only the part before '@' is looked up. On NOT_LOCATED the previous keyword and datacode
         // are left as they were.
         findDatacode.setString(1,modKeyword);
         rs=findDatacode.executeQuery();
         if (!rs.next()) {
            status=NOT_LOCATED;
            return status;
         }
         datacode=rs.getInt("datacode");
         defaultUnits=new UnitsOfMeasure();
         defaultUnits.setCode(rs.getInt("default_english_unit"));
      } catch (Exception e) {
         reuser.abort("Parameter:setParameter",e);
      }
      // Now we set the data if there is no error --------------------------------------------------
      keyword=trimmedKeywordSuffix.toUpperCase();
      // The suffix code moves the datacode away from zero. With RF (code 3), 1230 becomes 1233 and
      // -4500 becomes -4503.
      if (datacode<0) {
         datacode=datacode-sc;
      } else {
         datacode=datacode+sc;
      }
      status=VALID;   
      return status;
   }

   public String getParameter() {
      if (keyword==null) {
         return null;
      }
      return keyword;
    }

   /**
    * Sets the parameter from a full datacode and returns the resulting status.
    */
   public int setDatacode(int new_datacode) {
   
      // The full datacode has to be broken into the root datacode, which indexes the 
      // standard keyword, and the suffix
   
      int base_datacode;   // Datacode without suffix
      int sc;              // Suffix code
   
      ResultSet rs;
      String suffix=null;
      StringBuffer workkey=null;
   
   
      // These datacodes are stored whole and are never split into base and suffix.
      if (  ((new_datacode>=8000)&&(new_datacode<=8029)) ||
            ((new_datacode>=8211)&&(new_datacode<=8283)) ||
            (new_datacode==7181) ){    // Special cases without a suffix
         base_datacode=new_datacode;
         sc=0;
      } else {
         if (new_datacode < 0 ){    // Negative datacode: suffix in the last two digits
            // Java integer division truncates toward zero, so -4503 gives base -4500 and sc 3.
            base_datacode=(new_datacode/100)*100;
            sc=-new_datacode+base_datacode;
         } else {                   // Positive datacode: suffix in the last digit
            // 1233 gives sc 3 and base 1230, so positive datacodes can only carry suffix codes 0
            // to 9.
            sc=new_datacode%10;
            base_datacode=new_datacode-sc;
         }
      }
   
      // Parameter exists?
      try {
         findKeyword.setInt(1,base_datacode);
         rs=findKeyword.executeQuery();
         if (rs.next()) {
            workkey=new StringBuffer(rs.getString(1));
            suffix=rs.getString(2);
            status=VALID;
         } else {
            keyword=null;
            status=NOT_LOCATED;
         }
         rs.close();
      } catch (Exception e) {
         reuser.abort("setDatacode",e);
      }
   
      // A failed lookup leaves keyword null and datacode -2.
      if (status!=VALID) {
         this.datacode=-2;
         return status;
      }
      this.datacode=new_datacode;
   
      if (sc==0) {
         keyword=workkey.toString();
         return VALID;
      }
      workkey.append("@");
      // Suffix format "N", or any code above 9, is written as a number, e.g. "@12". Otherwise the
      // name comes from this table, which must stay in the same order as Suffix.suffixes: sc 3
      // gives "RF".
      if (suffix.equals("N") || (sc>9)) {
         workkey.append(String.valueOf(sc));
      } else {
         workkey.append(new String[]{ "L","R","RF","RR","LF","LR","RM","LM","F"}[sc-1]);
      }
      keyword=workkey.toString();
      return VALID;
   } // end of setDatacode

   
   public int getDatacode() {
      return datacode;
   }

}
