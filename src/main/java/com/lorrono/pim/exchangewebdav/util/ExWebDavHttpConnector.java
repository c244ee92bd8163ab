package com.lorrono.pim.exchangewebdav.util;

import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.NVPair;

import com.lorrono.pim.exchangewebdav.ExWebDavPimException;
import com.lorrono.pim.exchangewebdav.ExWebDavPimSession;

import java.net.URL;

/**
 * This class contains convenient methods to connect to WebDAV server
 */

public class ExWebDavHttpConnector {   
   private HTTPConnection m_oHttpConnection;
   private ExWebDavPimSession m_oPimSession; 
   /**
    * Number of logons allowed per request after a failure or a 401. With 3, a request is sent at
    * most four times.
    */
   private int m_iNumOfLoginTriesLimit = 3;
   private int m_iNumOfLoginTries = 0;
   /**
    * The invoke markers are compared with equals in callServer and callServerForSafeway, so each
    * needs a distinct value.
    */
   private String EXTENSION_METHOD = "Extension";  //denotes this is an extension method
   private String EXTENSION_METHOD_WITH_RANGE = "ExtensionRange";  //denotes this is an extension method with range header
   private String GET_IE = "Get_IE";  //denotes this is a Get method and uses IE 6 as the user agent field
   private String GET_NS = "Get_NS";  //denotes this is a Get method and uses Netscape 4.5 as the user agent field
   private String POST = "Post"; //denotes this is a POST method and uses IE 6 as the user agent field
   private String DELETE = "Delete"; //denotes this is a DELETE method
   private String HEAD = "Head"; //denotes this is a HEAD method
   private String MOVE = "MOVE"; //denotes this is an extension method
   private String PUT = "PUT"; //denotes this is an extension method
   private String MIME_REQUEST = "MIME_REQUEST"; //denotes this is a get request and expects MIME data

   //Note: The following 6 attributes are only being used by logonForSafeway.
   //		 If logonForSafeway(url, mailbox, ...) is not called, they stay NULL.
   private String m_szUrlForSafeway;
   private String m_szMailbox;
   private String m_szUserName;
   private String m_szPassword;
   private String m_szProxyPort;
   private String m_szProxyHost;

   private class ParameterBean
   {
      /**
       * Every string defaults to "", so the branches can call getBytes and length without null
       * checks. oNVPairBody stays null unless a POST sets it.
       */
      public String szInvokeMethod = "";
      public String szBody = "";
      public String szMethod = "";
      public String szFilePath = "";
      public String szDestinationPath = "";
      public String szUrl = "";
      public NVPair oNVPairBody[];
      public String szRange = "";

      public String getInvokeMethod() {return szInvokeMethod; }
      public String getBody() { return szBody; }
      public String getMethod() { return szMethod; }
      public String getFilePath() {return szFilePath;}
      public String getDestinationPath() {return szDestinationPath;}
      public String getUrl() {return szUrl; }
      public NVPair[] getNVPairBody() {return oNVPairBody;}
      public String getRange() {return szRange;}
   }

   /**
    * Logs onto a WebDAV server using the current session
    */
   public void logon() throws ExWebDavPimException {      
      logon(m_oPimSession);
   }  


   /**
    * This method synchronizes so that 2 threads can't intermingle when
    * calling methods on the http object.
    *
    */
    public synchronized HTTPResponse callServer(ParameterBean parameter) throws ExWebDavPimException {
      // Synchronized on this connector. The retries in validateResponse run on the same thread
      // inside this lock, so other threads wait until the whole retry chain has finished.
      HTTPResponse response = null;
      Exception oException = null;

      try {
         String methodToInvoke = parameter.getInvokeMethod();

         if (methodToInvoke.equals(EXTENSION_METHOD_WITH_RANGE)) {
            try {
               String szBody = parameter.getBody();
               String szMethod = parameter.getMethod();
               String szFilePath = parameter.getFilePath();
               String szRange = parameter.getRange();
               NVPair[] headers = new NVPair[4];
               // Depth 0 limits the request to the resource itself, not its children.
               headers[0] = new NVPair("Depth", "0");
               headers[1] = new NVPair("Content-type", "text/xml; charset=utf-8");
               // Content-length counts UTF-8 bytes, not chars, so it matches the bytes sent. A
               // body holding "é" is one char but two bytes.
               headers[2] = new NVPair("Content-length", (szBody.getBytes("UTF-8").length)+"");
               // For example, sendRequestWithRange with 0 and 49 sends "rows=0-49".
               headers[3] = new NVPair("Range", szRange);
               response = getConnection().ExtensionMethod(szMethod, szFilePath, szBody.getBytes("UTF-8"), headers);
            }
            catch (Exception e) {
               oException = e;
               return validateResponse(oException, response, parameter);
            }
         }
         else if (methodToInvoke.equals(EXTENSION_METHOD)) {
            try {
               String szBody = parameter.getBody();
               String szMethod = parameter.getMethod();
               String szFilePath = parameter.getFilePath();
               NVPair[] headers = new NVPair[3];
               headers[0] = new NVPair("Depth", "0");
               headers[1] = new NVPair("Content-type", "text/xml; charset=utf-8");
               headers[2] = new NVPair("Content-length", (szBody.getBytes("UTF-8").length)+"");
               response = getConnection().ExtensionMethod(szMethod, szFilePath, szBody.getBytes("UTF-8"), headers);
            }
            catch (Exception e) {
               oException = e;
               return validateResponse(oException, response, parameter);
            }
         }
         else if (methodToInvoke.equals(MOVE)) {
            try {
               String szBody = parameter.getBody();
               String szFilePath = parameter.getFilePath();
               String szDestinationPath = parameter.getDestinationPath();
               NVPair[] headers = new NVPair[4];
               headers[0] = new NVPair("Depth", "0");
               headers[1] = new NVPair("Destination", szDestinationPath);
               // Overwrite F makes the server refuse the move if the destination already exists
               // instead of replacing it.
               headers[2] = new NVPair("Overwrite", "F");
               // move() always passes an empty body, so this length is 0 and char count and byte
               // count agree.
               headers[3] = new NVPair("Content-length", (szBody.length())+"");
               response = getConnection().ExtensionMethod("MOVE", szFilePath, szBody.getBytes(), headers);
            }
            catch (Exception e) {
               oException = e;
               return validateResponse(oException, response, parameter);
            }
         }
         else if (methodToInvoke.equals(PUT)) {
            try {
               String szBody = parameter.getBody();
               String szFilePath = parameter.getFilePath();
               NVPair[] headers = new NVPair[3];
               headers[0] = new NVPair("Depth", "0");
               headers[1] = new NVPair("Content-type", "message/rfc822");
               // Char count equals byte count here because ISO-8859-1 turns every char into
               // exactly one byte, with unmappable ones becoming '?'.
               headers[2] = new NVPair("Content-length", (szBody.length())+"");
               response = getConnection().ExtensionMethod("PUT", szFilePath, szBody.getBytes("ISO-8859-1"), headers);
            }
            catch (Exception e) {
               oException = e;
               return validateResponse(oException, response, parameter);
            }
         }
         else if (methodToInvoke.equals(GET_IE)) {
            try {
               String url = parameter.getUrl();
               NVPair [] headers = new NVPair[1]; 
               headers[0] = new NVPair("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0;)");
               response = getConnection().Get(url, (NVPair[])null, headers);
            }
            catch (Exception e) {
               oException = e;
               return validateResponse(oException, response, parameter);
            }
         }
         else if (methodToInvoke.equals(POST)) {
            try {
               String szUrl = parameter.getUrl();
               NVPair[] oNVPairBody = parameter.getNVPairBody();
               NVPair[] headers = new NVPair[1]; 
               headers[0] = new NVPair("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0;)");  
               response = getConnection().Post(szUrl, oNVPairBody, headers);
            }
            catch (Exception e) {
               oException = e;
               return validateResponse(oException, response, parameter);
            }
         }
         else if (methodToInvoke.equals(GET_NS)) {
            try {
               String url = parameter.getUrl();
               NVPair [] headers = new NVPair[1];
               headers[0] = new NVPair("User-Agent", "Mozilla/4.5");
               response = getConnection().Get(url, (NVPair[])null, headers);
            }
            catch (Exception e) {
               oException = e;
               return validateResponse(oException, response, parameter);
            }
         }
         else if (methodToInvoke.equals(DELETE)) {
            try {
               String szFilePath = parameter.getFilePath();
               NVPair [] headers = new NVPair[1]; 
               headers[0] = new NVPair("User-Agent", "Mozilla/4.5"); 
               response = getConnection().Delete(szFilePath, headers);
            }
            catch (Exception e) {
               oException = e;
               return validateResponse(oException, response, parameter);
            }
         }
         else if (methodToInvoke.equals(HEAD)) {
            try {
               String szFilePath = parameter.getFilePath();
               response = getConnection().Head(szFilePath);
            }
            catch (Exception e) {
               oException = e;
               return validateResponse(oException, response, parameter);
            }
         }
         else if (methodToInvoke.equals(MIME_REQUEST)) {
            try {
               String url = parameter.getUrl();
               NVPair [] headers = new NVPair[2];
               headers[0] = new NVPair("User-Agent", "Mozilla/4.5");
               // Translate f asks the server for the item's untranslated source, which is the MIME
               // data this request expects.
               headers[1] = new NVPair("Translate", "f");
               response = getConnection().Get(url, (NVPair[])null, headers);
            }
            catch (Exception e) {
               oException = e;
               return validateResponse(oException, response, parameter);
            }
         }   

         // Reached only when no branch threw, so oException is always null here and only the
         // response is checked.
         return validateResponse(oException, response, parameter);
      }
      catch (Exception ex ) {         
         throw new ExWebDavPimException (ex);
      }
   }

   /**
    * Validates the exception and the response. If exception exists or the status code of 
    * the response is 401, then it will logon to exchange and then re-call the callServer 
    * method to generate the request again.
    * 
    */
    public HTTPResponse validateResponse(Exception e, HTTPResponse response, ParameterBean parameters) throws ExWebDavPimException {
      // Retries go through logon(), which uses the session stored by logon(ExWebDavPimSession).
      try {
         if (e != null) {
            // Log back in and retry until the limit is reached, then throw
            if (m_iNumOfLoginTries < m_iNumOfLoginTriesLimit) {
               m_iNumOfLoginTries++;
               // If logon throws, the exception leaves through the outer catch, so a failed logon
               // ends the retries at once instead of counting toward the limit.
               logon();
               // Calling back into the synchronized callServer works because this thread already
               // holds the monitor and Java monitors are reentrant. Each retry adds one level of
               // recursion, and with the limit of 3 a request is sent at most four times.
               return callServer(parameters);
            }
            else {
               // Resetting before the throw leaves the counter at 0 for the next request.
               m_iNumOfLoginTries = 0;
               throw new ExWebDavPimException (e);
            }
         }

         // A null response with no exception arises, for example, when the invoke method matches
         // no branch in callServer. Such a request costs three logons before it ends in
         // UNEXPECTED_ERROR.
         if (response == null) {
            if (m_iNumOfLoginTries < m_iNumOfLoginTriesLimit) {
               m_iNumOfLoginTries++;
               logon();
               return callServer(parameters);
            }
            else if (m_iNumOfLoginTries >= m_iNumOfLoginTriesLimit) {
               m_iNumOfLoginTries = 0;
               throw new ExWebDavPimException (ExWebDavPimException.UNEXPECTED_ERROR);
            }
         }
         else if (response.getStatusCode() == 401) {
            if (m_iNumOfLoginTries < m_iNumOfLoginTriesLimit) {
               m_iNumOfLoginTries++;
               logon();
               return callServer(parameters);
            }
            else if (m_iNumOfLoginTries >= m_iNumOfLoginTriesLimit) {
               m_iNumOfLoginTries = 0;
               // Code 1L is thrown only when the server still answers 401 after the last allowed
               // logon.
               throw new ExWebDavPimException (1L);
            }
         }

         return response;
      }
      catch (Exception ex) {         
         // Exceptions thrown above, including ExWebDavPimException, are wrapped again here and
         // again by callServer and the public method, so the first failure sits several levels
         // down the cause chain.
         throw new ExWebDavPimException (ex);
      }
   }

   /**
    * Logons to Exchange using WebDAV
    */
   public void logon(ExWebDavPimSession pimSession) throws ExWebDavPimException {
      //Fields on which connection is made
      String szUrl;
      String szMailbox;
      String szUserName;
      String szPwd;
      String szProxyPort;
      String szProxyHost;

      try {
         
         szUrl = pimSession.getUserInfo().getUrl();  
         szMailbox = pimSession.getUserInfo().getMailbox();
         szUserName = pimSession.getUserInfo().getUserName();
         szPwd = pimSession.getUserInfo().getPassword();  
         szProxyHost = pimSession.getUserInfo().getProxyHost();     
         szProxyPort = pimSession.getUserInfo().getProxyPort();

         // The session is stored before connecting so that logon() and the retries in
         // validateResponse reuse it even when this attempt fails.
         m_oPimSession = pimSession;

         logon(szUrl, szMailbox, szUserName, szPwd, szProxyPort, szProxyHost);
      }
      catch (Exception e) {         
         // Every failure here surfaces as code 8L without the original cause, including a null
         // session or a malformed URL. Calling logon() before any session was stored lands here
         // through the null session.
         throw new ExWebDavPimException (8L);
      }
   }

   /**
    * Logons to Exchange using WebDAV
    */
   public void logon(String szUrl, String szMailbox, String szUserName, String szPwd, String szProxyPort, String szProxyHost) throws Exception {
      // Base URL and mailbox are joined with one slash, but only the protocol, host and port of
      // the result are used for the connection. Paths passed to later requests must carry the full
      // path themselves.
      szUrl = szUrl + "/" + szMailbox;

      URL finalUrl = new URL(szUrl);
      m_oHttpConnection = new HTTPConnection(finalUrl.getProtocol(), finalUrl.getHost(), finalUrl.getPort());  
      // Credentials are registered under the connection's host name. With user interaction off, a
      // rejected login comes back as a 401 response instead of a prompt.
      m_oHttpConnection.addBasicAuthorization(m_oHttpConnection.getHost(), szUserName, szPwd);
      m_oHttpConnection.setAllowUserInteraction(false);
      // 2 * 60 * 1000 = 120000 ms, a two-minute timeout.
      m_oHttpConnection.setTimeout(2 * 60 * 1000);

      //Use the proxy only when both host and port are given
      int iPort = 0;
      try {
         // A proxy is set only when both values are non-null. A non-numeric port throws
         // NumberFormatException, which is swallowed, so the connection runs without a proxy.
         if ((szProxyPort != null) && (szProxyHost != null)) {
            iPort = Integer.parseInt(szProxyPort);
            m_oHttpConnection.setCurrentProxy(szProxyHost, iPort);
         }
      }
      catch (Exception e) {
         //nop - invalid proxy settings are ignored
      }
   }

   /**
    * Returns null until the first logon. callServer then fails with an exception, which sends it
    * through validateResponse into logon().
    */
   public HTTPConnection getConnection() {
      return m_oHttpConnection;
   }

   /**
    * This method will takes a String that presents an Extension Method to call on the
    * server. For example, this could be PROPFIND or SUBSCRIBE or ....
    * 
    */
    public HTTPResponse sendRequest(String szMethod, String szFilePath, String szBody) throws ExWebDavPimException {      
      try {
         ParameterBean parameterBean = new ParameterBean();
         parameterBean.szInvokeMethod = EXTENSION_METHOD;
         parameterBean.szMethod = szMethod;
         parameterBean.szFilePath = szFilePath;
         parameterBean.szBody = szBody;
         // The shared counter must be reset before each request; validateResponse counts from it.
         m_iNumOfLoginTries = 0;
         return callServer(parameterBean);
      }
      catch (Exception e) {         
         throw new ExWebDavPimException (e);
      }
   }

   public HTTPResponse move(String szFilePath, String szDestinationPath) throws ExWebDavPimException {      
      try {
         ParameterBean parameterBean = new ParameterBean();
         parameterBean.szInvokeMethod = MOVE;
         parameterBean.szFilePath = szFilePath;
         parameterBean.szDestinationPath = szDestinationPath;
         parameterBean.szBody = "";
         m_iNumOfLoginTries = 0;
         return callServer(parameterBean);
      }
      catch (Exception e) {         
         throw new ExWebDavPimException (e);
      }
   }

   public HTTPResponse put(String szFilePath, String szBody) throws ExWebDavPimException {      
      try {
         ParameterBean parameterBean = new ParameterBean();
         parameterBean.szInvokeMethod = PUT;
         parameterBean.szFilePath = szFilePath;
         parameterBean.szBody = szBody;
         m_iNumOfLoginTries = 0;
         return callServer(parameterBean);
      }
      catch (Exception e) {         
         throw new ExWebDavPimException (e);
      }
   }          

   /**
    * This method will takes a String that represents a URL to call on the
    * server. It is requested with an IE user agent.
    * 
    */
    public HTTPResponse sendRequestReturnAsXml(String url) throws ExWebDavPimException {      
      try {
         ParameterBean parameterBean = new ParameterBean();
         parameterBean.szInvokeMethod = GET_IE;
         parameterBean.szUrl = url;
         m_iNumOfLoginTries = 0;
         return callServer(parameterBean);
      }
      catch (Exception e) {         
         throw new ExWebDavPimException (e);
      }
   }

   /**
    * This method will takes a String that represents a URL to call on the
    * server. It is posted and returned as XML.
    */
    public HTTPResponse sendRequestAsPostReturnAsXml(String url, NVPair[] nameValuePairForBody) throws ExWebDavPimException {      
      try {
         ParameterBean parameterBean = new ParameterBean();
         parameterBean.szInvokeMethod = POST;
         parameterBean.szUrl = url;
         parameterBean.oNVPairBody = nameValuePairForBody;
         m_iNumOfLoginTries = 0;
         return callServer(parameterBean);
      }
      catch (Exception e) {         
         throw new ExWebDavPimException (e);
      }
   }

   /**
    * This method will takes a String that represents a URL to call on the
    * server. It is requested with a Netscape user agent.
    * 
    */
    public HTTPResponse sendRequest(String url) throws ExWebDavPimException {      
      try {
         ParameterBean parameterBean = new ParameterBean();
         parameterBean.szInvokeMethod = GET_NS;
         parameterBean.szUrl = url;
         m_iNumOfLoginTries = 0;
         return callServer(parameterBean);
      }
      catch (Exception e) {         
         throw new ExWebDavPimException (e);
      }
   }

   /**
    * This method will takes a String that represents a URL to call on the
    * server and requests the untranslated (MIME) content.
    * 
    */
    public HTTPResponse sendMimeRequest(String url) throws ExWebDavPimException {      
      try {
         ParameterBean parameterBean = new ParameterBean();
         parameterBean.szInvokeMethod = MIME_REQUEST;
         parameterBean.szUrl = url;
         m_iNumOfLoginTries = 0;
         return callServer(parameterBean);
      }
      catch (Exception e) {         
         throw new ExWebDavPimException (e);
      }
   }

   /**
    * This method will send a Search request to the WebDAV server.
    * 
    */
    public HTTPResponse sendSearch(String szFilePath, String szBody) throws ExWebDavPimException {      
      return sendRequest("SEARCH", szFilePath, szBody);
   }

   /**
    * This method will send a PropFind requst to a WebDAV server third argument is a string representing XML body.
    * 
    */
    public HTTPResponse sendPropFind(String szFilePath, String szBody) throws ExWebDavPimException {      
      return sendRequest("PROPFIND", szFilePath, szBody);
   }    


   /**
    * This method checks to make sure that the file name is unique and if not, 
    * it will append an "_2" to it and then check again.  If "_2" is not unique,
    * then it'll append "_3" and so on.  Once it finds the unique name, it will return 
    * that value.
    */
    public String getUniqueFileName(String szBaseFolderName, String szFileNameOrig) throws ExWebDavPimException{
      String szExtension;
      int iAppend;

      try {
         iAppend = 2;
         // The replaced name, not szFileNameOrig, is the base for every suffix.
         String szFileName = StringUtility.replaceSpecialCharacters(szFileNameOrig, 'n'); //Replacing special characters with 'n'
         boolean notFoundUniqueFileName = true;
         szExtension = "EML";

         String newFileName = szFileName;
         while ((notFoundUniqueFileName)) {
            String entireFilePath = szBaseFolderName + "/" + newFileName + "." + szExtension; 
            //check to make sure file is unique
            ParameterBean parameterBean = new ParameterBean();
            parameterBean.szInvokeMethod = HEAD;
            parameterBean.szFilePath = entireFilePath;
            // The counter is reset for every HEAD, so each probe gets the full logon budget.
            m_iNumOfLoginTries = 0;
            HTTPResponse oResponse = callServer(parameterBean);

            // A 404 means the name is free, any other status of 300 or more stops the search, and
            // anything below 300 means the name is taken. For example, "Report" tries Report.EML,
            // then Report_2.EML, then Report_3.EML, until one answers 404.
            if (oResponse.getStatusCode() == 404) { //ok.. it is unique
               return entireFilePath;
            }
            else if (oResponse.getStatusCode() >= 300) //the check itself failed (e.g. 403, 500), so no name can be found
               throw new ExWebDavPimException (ExWebDavPimException.UNEXPECTED_ERROR);
            else //not unique.. so generate another unique file name.
               newFileName = szFileName + "_" + iAppend++;
         }
      }
      catch (Exception ex) {         
         throw new ExWebDavPimException (ex);                
      }
      // Never reached, because the loop only ends by returning or throwing; the line satisfies the
      // compiler.
      return null;
   }    


   /**
    * This DELETE method will delete the file at szFilePath.
    * 
    */
    public HTTPResponse delete(String szFilePath) throws ExWebDavPimException {
      try {
         ParameterBean parameterBean = new ParameterBean();
         parameterBean.szInvokeMethod = DELETE;
         parameterBean.szFilePath = szFilePath;
         m_iNumOfLoginTries = 0;
         return callServer(parameterBean);
      } 
      catch (Exception e) {         
         throw new ExWebDavPimException (e); 
      }     
   }  

   /**
    * This method uses HEAD to determine if a file exists.
    * 
    */
    public boolean doesFileExist(String szFilePath) throws ExWebDavPimException{
      try {
         ParameterBean parameterBean = new ParameterBean();
         parameterBean.szInvokeMethod = HEAD;
         parameterBean.szFilePath = szFilePath;
         m_iNumOfLoginTries = 0;
         HTTPResponse oResponse = callServer(parameterBean);

         // Only 404 counts as missing. Any other status that comes back, such as 403 or 500,
         // reports the file as existing, while a 401 that persists after the logons throws in
         // validateResponse.
         if (oResponse.getStatusCode() == 404) {  //was not found
            return false;
         }
         else  //file was found
            return true; 
      } 
      catch (Exception e) {         
         throw new ExWebDavPimException (e); 
      }           
   }

   /**
    * Deletes the file at szFilePath, logging on again with the stored
    * logon info (see logonForSafeway) when needed.
    * 
    */
    public HTTPResponse deleteForSafeway(String szFilePath) throws ExWebDavPimException {
      try {
         ParameterBean parameterBean = new ParameterBean();
         parameterBean.szInvokeMethod = DELETE;
         parameterBean.szFilePath = szFilePath;

         // The Safeway entry points never touch m_iNumOfLoginTries; their count starts at 0
         // through this argument.
         return callServerForSafeway(parameterBean, 0);  //no login retries made yet
      } 
      catch (Exception e) {         
         throw new ExWebDavPimException (e); 
      }     
   }  

   /**
    * Sends an Extension Method request, logging on again with the stored
    * logon info (see logonForSafeway) when needed.
    * 
    */
    public HTTPResponse sendRequestForSafeway(String szMethod, String szFilePath, String szBody) throws ExWebDavPimException {      
      try {
         ParameterBean parameterBean = new ParameterBean();
         parameterBean.szInvokeMethod = EXTENSION_METHOD;
         parameterBean.szMethod = szMethod;
         parameterBean.szFilePath = szFilePath;
         parameterBean.szBody = szBody;
         return callServerForSafeway(parameterBean, 0); //no login retries made yet
      }
      catch (Exception e) {         
         throw new ExWebDavPimException (e);
      }
   }

   /**
    * Sends a Search request, logging on again with the stored
    * logon info (see logonForSafeway) when needed.
    * 
    */
    public HTTPResponse sendSearchForSafeway(String szFilePath, String szBody) throws ExWebDavPimException {      
      return sendRequestForSafeway("SEARCH", szFilePath, szBody);
   }

   /**
    * Sends a PropFind request, logging on again with the stored
    * logon info (see logonForSafeway) when needed.
    * 
    */
    public HTTPResponse sendPropFindForSafeway(String szFilePath, String szBody) throws ExWebDavPimException {      
      return sendRequestForSafeway("PROPFIND", szFilePath, szBody);
   }    

   /**
    * This is a slightly different method than callServer: it is not synchronized,
    * counts the login tries per call and logs on again with the stored logon info
    * (see logonForSafeway).
    * 
    */
    public HTTPResponse callServerForSafeway(ParameterBean parameter, int iCurrentNumOfTries) throws ExWebDavPimException {
      // Unlike callServer, the retry count travels as an argument. Each call starts from the count
      // its caller passes, and concurrent calls do not share one budget.
      HTTPResponse response = null;
      Exception oException = null;

      try {
         String methodToInvoke = parameter.getInvokeMethod();

         // This chain has no branches for EXTENSION_METHOD_WITH_RANGE, MOVE, PUT or MIME_REQUEST.
         // Such a bean leaves response null and ends in UNEXPECTED_ERROR after the retries.
         if (methodToInvoke.equals(EXTENSION_METHOD)) {
            try {
               String szBody = parameter.getBody();
               String szMethod = parameter.getMethod();
               String szFilePath = parameter.getFilePath();
               NVPair[] headers = new NVPair[3];
               headers[0] = new NVPair("Depth", "0");
               headers[1] = new NVPair("Content-type", "text/xml; charset=utf-8");
               headers[2] = new NVPair("Content-length", (szBody.getBytes("UTF-8").length)+"");
               response = getConnection().ExtensionMethod(szMethod, szFilePath, szBody.getBytes("UTF-8"), headers);
            }
            catch (Exception e) {
               oException = e;
               return validateResponseForSafeway(oException, response, parameter, iCurrentNumOfTries);
            }
         }
         else if (methodToInvoke.equals(GET_IE)) {
            try {
               String url = parameter.getUrl();
               NVPair [] headers = new NVPair[1]; 
               headers[0] = new NVPair("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0;)");
               response = getConnection().Get(url, (NVPair[])null, headers);
            }
            catch (Exception e) {
               oException = e;
               return validateResponseForSafeway(oException, response, parameter, iCurrentNumOfTries);
            }
         }
         else if (methodToInvoke.equals(POST)) {
            try {
               String szUrl = parameter.getUrl();
               NVPair[] oNVPairBody = parameter.getNVPairBody();
               NVPair[] headers = new NVPair[1]; 
               headers[0] = new NVPair("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0;)");  
               response = getConnection().Post(szUrl, oNVPairBody, headers);
            }
            catch (Exception e) {
               oException = e;
               return validateResponseForSafeway(oException, response, parameter, iCurrentNumOfTries);
            }
         }
         else if (methodToInvoke.equals(GET_NS)) {
            try {
               String url = parameter.getUrl();
               NVPair [] headers = new NVPair[1];
               headers[0] = new NVPair("User-Agent", "Mozilla/4.5");
               response = getConnection().Get(url, (NVPair[])null, headers);
            }
            catch (Exception e) {
               oException = e;
               return validateResponseForSafeway(oException, response, parameter, iCurrentNumOfTries);
            }
         }
         else if (methodToInvoke.equals(DELETE)) {
            try {
               String szFilePath = parameter.getFilePath();
               NVPair [] headers = new NVPair[1]; 
               headers[0] = new NVPair("User-Agent", "Mozilla/4.5"); 
               response = getConnection().Delete(szFilePath, headers);
            }
            catch (Exception e) {
               oException = e;
               return validateResponseForSafeway(oException, response, parameter, iCurrentNumOfTries);
            }
         }
         else if (methodToInvoke.equals(HEAD)) {
            try {
               String szFilePath = parameter.getFilePath();
               response = getConnection().Head(szFilePath);
            }
            catch (Exception e) {
               oException = e;
               return validateResponseForSafeway(oException, response, parameter, iCurrentNumOfTries);
            }
         }   

         return validateResponseForSafeway(oException, response, parameter, iCurrentNumOfTries);
      }
      catch (Exception ex ){         
         throw new ExWebDavPimException (ex);
      }  
   }

   /**
    * Validates the exception and the response. If exception exists or the status code of 
    * the response is 401, then it will logon to exchange and then re-call the callServerForSafeway 
    * method to generate the request again.
    * 
    */
    public HTTPResponse validateResponseForSafeway(Exception e, HTTPResponse response, ParameterBean parameters, int iCurrentNumOfTries) throws ExWebDavPimException {
      try {
         if (e != null) {
            // Log back in and retry until the limit is reached, then throw
            if (iCurrentNumOfTries < m_iNumOfLoginTriesLimit) {
               iCurrentNumOfTries++;
               // logonForSafeway rebuilds m_oHttpConnection from the fields stored by
               // logonForSafeway(url, mailbox, ...). Without that earlier call the URL becomes
               // "null/null", which fails to parse and ends the retries with an exception.
               logonForSafeway();
               return callServerForSafeway(parameters, iCurrentNumOfTries);
            }
            else {
               iCurrentNumOfTries = 0;
               throw new ExWebDavPimException (e);
            }
         }

         if (response == null) {
            if (iCurrentNumOfTries < m_iNumOfLoginTriesLimit) {
               iCurrentNumOfTries++;
               logonForSafeway();
               return callServerForSafeway(parameters, iCurrentNumOfTries);
            }
            else if (iCurrentNumOfTries >= m_iNumOfLoginTriesLimit) {
               iCurrentNumOfTries = 0;
               throw new ExWebDavPimException (ExWebDavPimException.UNEXPECTED_ERROR);
            }
         }
         else if (response.getStatusCode() == 401) {
            if (iCurrentNumOfTries < m_iNumOfLoginTriesLimit) {
               iCurrentNumOfTries++;
               logonForSafeway();
               return callServerForSafeway(parameters, iCurrentNumOfTries);
            }
            else if (iCurrentNumOfTries >= m_iNumOfLoginTriesLimit) {
               iCurrentNumOfTries = 0;
               throw new ExWebDavPimException (1L);
            }
         }
         return response;
      }
      catch (Exception ex) {         
         throw new ExWebDavPimException (ex);
      }  
   }

   /**
    * Logons to Exchange using WebDAV with the stored logon info.
    */
   public void logonForSafeway() throws ExWebDavPimException {
      try {
         String szUrl = m_szUrlForSafeway + "/" + m_szMailbox;

         URL finalUrl = new URL(szUrl);
         m_oHttpConnection = new HTTPConnection(finalUrl.getProtocol(), finalUrl.getHost(), finalUrl.getPort());  
         m_oHttpConnection.addBasicAuthorization(m_oHttpConnection.getHost(), m_szUserName, m_szPassword);
         m_oHttpConnection.setAllowUserInteraction(false);
         m_oHttpConnection.setTimeout(2 * 60 * 1000);

         //Use the proxy only when both host and port are given
         int iPort = 0;
         try {
            if ((m_szProxyPort != null) && (m_szProxyHost != null)) {
               iPort = Integer.parseInt(m_szProxyPort);
               m_oHttpConnection.setCurrentProxy(m_szProxyHost, iPort);
            }
         }
         catch (Exception e) {
            //nop - invalid proxy settings are ignored
         }
      }
      catch (Exception e) {
         throw new ExWebDavPimException (e);
      }
   }

   /**
    * Stores the logon info and logons to Exchange using WebDAV.
    */
   public void logonForSafeway(String szUrl, String szMailbox, String szUserName, String szPwd, String szProxyPort, String szProxyHost) throws Exception {
      // These values are reused by every later logonForSafeway() retry until this method is called
      // again.
      m_szUrlForSafeway = szUrl;
      m_szMailbox = szMailbox;
      m_szUserName = szUserName;
      m_szPassword = szPwd;
      m_szProxyHost = szProxyHost;
      m_szProxyPort = szProxyPort;

      logonForSafeway();
   }

   /** 
    * This method sends an Extension Method request limited to the given range of rows. 
    */
    public HTTPResponse sendRequestWithRange(String szMethod, String szFilePath, String szBody, int iLowerRange, int iUpperRange) throws ExWebDavPimException {
      try {
         ParameterBean parameterBean = new ParameterBean();
         parameterBean.szInvokeMethod = EXTENSION_METHOD_WITH_RANGE;
         parameterBean.szMethod = szMethod;
         parameterBean.szFilePath = szFilePath;
         parameterBean.szBody = szBody;
         parameterBean.szRange = "rows=" + iLowerRange + "-" + iUpperRange;
         m_iNumOfLoginTries = 0;
         return callServer(parameterBean);
      }      
      catch (Exception e) {         
         throw new ExWebDavPimException (e);
      }
   }  
}
