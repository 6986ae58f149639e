/*
 * Parsed update response: retcode, plus url, md5 and patch version when retcode is 1.
 */
package com.lanvalio.update;

public final class UpdateInfo {
  public String    url;
  public String md5;
  public int retcode;
  public int patchVersion;
}
