/*
 * Keeps one process-wide POSUser with a user name, password and language. Both getInstance
 * overloads rebuild the held object whenever user and pass are both non-null, and otherwise return
 * it unchanged. The first call creates the object even from null arguments.
 */
package com.jalrolix.bss.pos.instance;

public class POSUser {

  private static POSUser instance = null;
  private String user = "";
  private String pass = "";
  private String language = "";

  private POSUser(String user, String pass) {
    this.user = user;
    this.pass = pass;
  }

  private POSUser(String user, String pass, String language) {
    this.user = user;
    this.pass = pass;
    this.language = language;
  }
  

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  /**
   * Rebuilding through this overload leaves language at its "" initializer, which drops any
   * language set earlier.
   */
  public static POSUser getInstance(String user, String pass) {
    if (instance == null || (user != null && pass != null)) {
      instance = new POSUser(user, pass);
    }
    return instance;
  }
  
  public static POSUser getInstance(String user, String pass, String language) {
    if (instance == null || (user != null && pass != null)) {
      instance = new POSUser(user, pass, language);
    }
    return instance;
  }

  public String getUser() {
    return user;
  }

  public String getPass() {
    return pass;
  }
  
}
