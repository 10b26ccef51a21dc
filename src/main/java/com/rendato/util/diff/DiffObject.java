/*
 * Holds the result of comparing two configurations. The six-argument constructor records both
 * sides, each as a date and a configuration string, together with the array of Difference entries
 * and a model name. The one-argument constructor records only an error message and leaves every
 * other field null. Any field can be replaced later through its setter, and toString reports all
 * of them.
 */
package com.rendato.util.diff;

import java.io.Serializable;
import java.util.Date;

public class DiffObject implements Serializable
{
   /**
    * Stored by reference as passed in, so later changes to the caller's array show through here.
    */
   private Difference configDiff[];

   private Date       leftDate;
   private String     leftConfig;
   private Date       rightDate;
   private String     rightConfig;

   private String     errorMessage;

   private String     modelName;

   /**
    * Routes every value through its setter. errorMessage stays null, which marks this as a
    * successful result.
    */
   public DiffObject(Date leftDate, String leftConfig, Date rightDate, String rightConfig,
                     Difference configDiff[], String modelName)
   {
      setLeftDate(leftDate);
      setLeftConfig(leftConfig);
      setRightDate(rightDate);
      setRightConfig(rightConfig);
      setConfigDiff(configDiff);
      setModelName(modelName);

   }

   /**
    * Error-only form: the dates, configurations, differences and model name all remain null.
    */
   public DiffObject(String _errorMessage)
   {
      this.errorMessage = _errorMessage;
   }

   public void setConfigDiff(Difference configDiff[])
   {
      this.configDiff = configDiff;
   }

   public Difference[] getConfigDiff()
   {
      return configDiff;
   }

   public void setLeftDate(Date leftDate)
   {
      this.leftDate = leftDate;
   }

   public Date getLeftDate()
   {
      return leftDate;
   }

   public void setLeftConfig(String leftConfig)
   {
      this.leftConfig = leftConfig;
   }

   public String getLeftConfig()
   {
      return leftConfig;
   }

   public void setRightDate(Date rightDate)
   {
      this.rightDate = rightDate;
   }

   public Date getRightDate()
   {
      return rightDate;
   }

   public void setRightConfig(String rightConfig)
   {
      this.rightConfig = rightConfig;
   }

   public String getRightConfig()
   {
      return rightConfig;
   }

   public void setErrorMessage(String error)
   {
      errorMessage = error;
   }

   public String getErrorMessage()
   {
      return errorMessage;
   }

   public void setModelName(String modelName)
   {
      this.modelName = modelName;
   }

   public String getModelName()
   {
      return modelName;
   }

   public String toString()
   {
      StringBuffer output = new StringBuffer();

      output.append("Diff Output ");
      output.append(" ,leftDate " + leftDate);
      output.append(" ,leftConfig " + leftConfig);
      output.append(" ,rightDate " + rightDate);
      output.append(" ,rightConfig " + rightConfig);
      // The array is concatenated directly, so its default Object text appears here rather than
      // each Difference's own toString output.
      output.append(" ,diff " + configDiff);
      output.append(" ,modelName " + modelName);
      output.append(" ,errorMessage " + errorMessage);

      return output.toString();
   }

}
