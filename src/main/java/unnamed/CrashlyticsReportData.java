/*
 * Holds a crash report as an immutable value: twelve fields are set once in the constructor and
 * read through public finals. toBuilder copies every field back into a mutable ReportBuilder,
 * equals and hashCode compare by value, and toString lists each field. equals and hashCode call
 * methods on sdkVersion, gmpAppId, installationUuid, buildVersion and displayVersion without null
 * checks, so these must be non-null. The installation id, authentication token, quality session
 * id, session, NDK payload and exit info may be null.
 */
package unnamed;

public final class CrashlyticsReportData extends CrashReport {
   public final String sdkVersion;
   public final String gmpAppId;
   public final int platform;
   public final String installationUuid;
   public final String firebaseInstallationId;
   public final String firebaseAuthenticationToken;
   public final String appQualitySessionId;
   public final String buildVersion;
   public final String displayVersion;
   public final ReportSession session;
   public final NdkPayload ndkPayload;
   public final AppExitInfo appExitInfo;


   public CrashlyticsReportData(String sdkVersion, String gmpAppId, int platform, String installationUuid, String firebaseInstallationId, String firebaseAuthenticationToken, String appQualitySessionId, String buildVersion, String displayVersion, ReportSession session, NdkPayload ndkPayload, AppExitInfo appExitInfo) {
      this.sdkVersion = sdkVersion;
      this.gmpAppId = gmpAppId;
      this.platform = platform;
      this.installationUuid = installationUuid;
      this.firebaseInstallationId = firebaseInstallationId;
      this.firebaseAuthenticationToken = firebaseAuthenticationToken;
      this.appQualitySessionId = appQualitySessionId;
      this.buildVersion = buildVersion;
      this.displayVersion = displayVersion;
      this.session = session;
      this.ndkPayload = ndkPayload;
      this.appExitInfo = appExitInfo;
   }

   /**
    * Returns a new builder loaded with all twelve current values, so a caller can change fields on
    * the builder while this instance, whose fields are final, stays the same.
    */
   public ReportBuilder toBuilder() {
      ReportBuilder builder = new ReportBuilder();
      builder.sdkVersion = this.sdkVersion;
      builder.gmpAppId = this.gmpAppId;
      builder.platform = this.platform;
      builder.installationUuid = this.installationUuid;
      builder.firebaseInstallationId = this.firebaseInstallationId;
      builder.firebaseAuthenticationToken = this.firebaseAuthenticationToken;
      builder.appQualitySessionId = this.appQualitySessionId;
      builder.buildVersion = this.buildVersion;
      builder.displayVersion = this.displayVersion;
      builder.session = this.session;
      builder.ndkPayload = this.ndkPayload;
      builder.appExitInfo = this.appExitInfo;
      builder.setFlags = 1;
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      // same starts true and is the return value on each path where all fields match; it is
      // cleared only when one of the required fields or the platform differs.
      boolean same = true;
      boolean result;
      if(other == this) {
         result = same;
      } else if(other instanceof CrashReport) {
         CrashlyticsReportData report = (CrashlyticsReportData)other;
         if(this.sdkVersion.equals(report.sdkVersion)
            && this.gmpAppId.equals(report.gmpAppId)
            && this.platform == report.platform
            && this.installationUuid.equals(report.installationUuid)) {
            // Compares the three optional strings null-safely: two nulls count as equal, a single
            // null counts as different, and otherwise String.equals decides. The first mismatch
            // returns false at once.
            String otherText = report.firebaseInstallationId;
            String ownText = this.firebaseInstallationId;
            if(ownText == null) {
               if(otherText != null) {
                  return false;
               }
            } else if(!ownText.equals(otherText)) {
               return false;
            }

            otherText = report.firebaseAuthenticationToken;
            String ownToken = this.firebaseAuthenticationToken;
            if(ownToken == null) {
               if(otherText != null) {
                  return false;
               }
            } else if(!ownToken.equals(otherText)) {
               return false;
            }

            otherText = report.appQualitySessionId;
            ownText = this.appQualitySessionId;
            if(ownText == null) {
               if(otherText != null) {
                  return false;
               }
            } else if(!ownText.equals(otherText)) {
               return false;
            }

            // Compares the optional objects only when both version strings match; a version
            // mismatch drops to the false result below.
            if(this.buildVersion.equals(report.buildVersion) && this.displayVersion.equals(report.displayVersion)) {
               // session, ndkPayload and appExitInfo follow the same null-safe rule as the strings
               // and leave the comparison to each type's own equals.
               ReportSession otherSession = report.session;
               ReportSession ownSession = this.session;
               if(ownSession == null) {
                  if(otherSession != null) {
                     return false;
                  }
               } else if(!ownSession.equals(otherSession)) {
                  return false;
               }

               NdkPayload otherPayload = report.ndkPayload;
               NdkPayload ownPayload = this.ndkPayload;
               if(ownPayload == null) {
                  if(otherPayload != null) {
                     return false;
                  }
               } else if(!ownPayload.equals(otherPayload)) {
                  return false;
               }

               AppExitInfo otherExitInfo = report.appExitInfo;
               AppExitInfo ownExitInfo = this.appExitInfo;
               if(ownExitInfo == null) {
                  if(otherExitInfo != null) {
                     return false;
                  }
               } else if(!ownExitInfo.equals(otherExitInfo)) {
                  return false;
               }

               return same;
            }
         }

         // Reached when sdkVersion, gmpAppId, platform, installationUuid, buildVersion or
         // displayVersion differs.
         same = false;
         result = same;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public int hashCode() {
      // Each field contributes its hash, and a null optional field hashes as 0, matching the
      // null-safe comparisons in equals.
      int sdkHash = this.sdkVersion.hashCode();
      int appIdHash = this.gmpAppId.hashCode();
      int platformHash = this.platform;
      int uuidHash = this.installationUuid.hashCode();
      String text = this.firebaseInstallationId;
      int exitInfoHash = 0;
      int installationIdHash;
      if(text == null) {
         installationIdHash = 0;
      } else {
         installationIdHash = text.hashCode();
      }

      text = this.firebaseAuthenticationToken;
      int tokenHash;
      if(text == null) {
         tokenHash = 0;
      } else {
         tokenHash = text.hashCode();
      }

      text = this.appQualitySessionId;
      int qualitySessionHash;
      if(text == null) {
         qualitySessionHash = 0;
      } else {
         qualitySessionHash = text.hashCode();
      }

      // Reuses text for buildVersion; its hash is taken inline in the final expression, between
      // the quality session and display version hashes.
      text = this.buildVersion;
      int displayVersionHash = this.displayVersion.hashCode();
      ReportSession session = this.session;
      int sessionHash;
      if(session == null) {
         sessionHash = 0;
      } else {
         sessionHash = session.hashCode();
      }

      NdkPayload payload = this.ndkPayload;
      int payloadHash;
      if(payload == null) {
         payloadHash = 0;
      } else {
         payloadHash = payload.hashCode();
      }

      AppExitInfo exitInfo = this.appExitInfo;
      if(exitInfo != null) {
         exitInfoHash = exitInfo.hashCode();
      }

      // Folds the twelve hashes in field order. It starts with sdkHash XOR 1000003, then for each
      // next field multiplies the running value by 1000003 and XORs in that field's hash. For
      // example, sdkHash 0 and appIdHash 5 give (0 ^ 1000003) * 1000003 ^ 5 after two steps.
      // Overflow wraps silently, as it does for any int arithmetic in Java.
      return (((((((((((sdkHash ^ 1000003) * 1000003 ^ appIdHash) * 1000003 ^ platformHash) * 1000003 ^ uuidHash) * 1000003 ^ installationIdHash) * 1000003 ^ tokenHash) * 1000003 ^ qualitySessionHash) * 1000003 ^ text.hashCode()) * 1000003
            ^ displayVersionHash)
         * 1000003
         ^ sessionHash)
         * 1000003
         ^ payloadHash)
         * 1000003
         ^ exitInfoHash;
   }

   @Override
   public String toString() {
      // Prints the label CrashlyticsReport and then every field in declaration order. A null
      // optional field appears as the text null, because StringBuilder.append writes null that
      // way.
      StringBuilder builder = new StringBuilder("CrashlyticsReport{sdkVersion=");
      builder.append(this.sdkVersion);
      builder.append(", gmpAppId=");
      builder.append(this.gmpAppId);
      builder.append(", platform=");
      builder.append(this.platform);
      builder.append(", installationUuid=");
      builder.append(this.installationUuid);
      builder.append(", firebaseInstallationId=");
      builder.append(this.firebaseInstallationId);
      builder.append(", firebaseAuthenticationToken=");
      builder.append(this.firebaseAuthenticationToken);
      builder.append(", appQualitySessionId=");
      builder.append(this.appQualitySessionId);
      builder.append(", buildVersion=");
      builder.append(this.buildVersion);
      builder.append(", displayVersion=");
      builder.append(this.displayVersion);
      builder.append(", session=");
      builder.append(this.session);
      builder.append(", ndkPayload=");
      builder.append(this.ndkPayload);
      builder.append(", appExitInfo=");
      builder.append(this.appExitInfo);
      builder.append("}");
      return builder.toString();
   }
}
