package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.PimFilterOperandType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimFilterParam;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.interfaces.PimAddressEntryItemFilter;
import com.lorrono.pim.interfaces.PimFieldItems;

/**
 * Filter for personal address entries. The constructor limits the search to Outlook contacts,
 * person items, groups and distribution lists. Each setter then adds one more condition. When no
 * setter has been called, results sort by surname.
 */
public class ExWebDavPimPersonalAddressEntryItemFilter extends ExWebDavPimMessageItemFilter
  implements PimAddressEntryItemFilter   {

  // members.
  private boolean m_bFilterWasSet = false;

  /**
   * Sort field added by getOrderByString when no setter has marked a filter.
   */
  private WebDavField m_oDefaultOrderByField = WebDavField.SN;
  
     
  /**
   * Constructor 
   */
  public ExWebDavPimPersonalAddressEntryItemFilter() throws ExWebDavPimException {
  	
    super();

    try {
      // The four type tests are wrapped in one group so that criteria added later by the setters
      // apply to the whole OR set, not just to its last term.
      setOperand(PimFilterOperandType.OPEN);

    		// isContact 
      getFilterCriteria().addWithoutOrderBy(WebDavField.OUTLOOKMESSAGECLASS, 
                        ExWebDavPimFilterParam.EQUAL, 
                        "IPM.Contact");
      
       
      // is person.
      setOperand(PimFilterOperandType.OR);     
      // addWithoutOrderBy is used for every type test here so that they stay out of the ORDER BY.
      getFilterCriteria().addWithoutOrderBy(WebDavField.CONTENTCLASS, 
                        ExWebDavPimFilterParam.EQUAL,
                        "urn:content-classes:person");
            

      // is personal list.
      setOperand(PimFilterOperandType.OR);     
      getFilterCriteria().addWithoutOrderBy(WebDavField.CONTENTCLASS, 
                        ExWebDavPimFilterParam.EQUAL,
                        "urn:content-classes:group");

            
      // is distribution list.
      setOperand(PimFilterOperandType.OR);     
      getFilterCriteria().addWithoutOrderBy(WebDavField.OUTLOOKMESSAGECLASS, 
                        ExWebDavPimFilterParam.EQUAL, 
                        "IPM.DistList");
    
      // end or group
      setOperand(PimFilterOperandType.CLOSE);
      
    } catch (Exception oException) {
      // Any failure while building the base criteria is rethrown as ExWebDavPimException, the only
      // type this constructor declares.
      throw new ExWebDavPimException(oException);
    } // try catch.
      
  } // ExWebDavPimPersonalAddressEntryItemFilter()
      

  /**
   * getFieldItems
   */
  public PimFieldItems getFieldItems() throws ExWebDavPimException {

    // null will get fetch all.
    return null;    
  } // getFieldItems()


  /**
   * @see com.lorrono.pim.exchangewebdav.ExWebDavPimFilter#getOrderByString()
   */
  public String getOrderByString() {

    // Only filters built without any setter get the default surname sort. A setter called with
    // null still sets the flag and so drops this sort. setID never sets it, so an ID-only filter
    // keeps the sort.
    if (m_bFilterWasSet == false) {
      // add LastName order by.
      getFilterCriteria().addOrderBy(m_oDefaultOrderByField);
    } // if.
    
    return super.getOrderByString();
  } // getOrderByString()


  /**
   * setLastName
   */
  public void setLastName(String sLastName) throws ExWebDavPimException {

  	// mark that a filter was set.
  	m_bFilterWasSet = true;

    // if not null add where
    if (sLastName != null) {
            
      // The outer group keeps the inner OR to this entry. The result is ((SN LIKE x AND class is
      // person) OR (CN LIKE x AND class is group)), so a group is matched on its common name and a
      // person on its surname.
      setOperand(PimFilterOperandType.OPEN);
      
      setOperand(PimFilterOperandType.OPEN); // person.
      getFilterCriteria().add(WebDavField.SN, ExWebDavPimFilterParam.LIKE, sLastName);
      
      setOperand(PimFilterOperandType.AND); // cat = person
      // addWithoutOrderBy keeps the content-class test out of the sort order. The SN test above is
      // added with add.
      getFilterCriteria().addWithoutOrderBy(WebDavField.CONTENTCLASS, ExWebDavPimFilterParam.EQUAL, "urn:content-classes:person");
      setOperand(PimFilterOperandType.CLOSE);

      setOperand(PimFilterOperandType.OR);

      setOperand(PimFilterOperandType.OPEN); // list.
      getFilterCriteria().add(WebDavField.CN, ExWebDavPimFilterParam.LIKE, sLastName);
      
      setOperand(PimFilterOperandType.AND); // cat = list
      getFilterCriteria().addWithoutOrderBy(WebDavField.CONTENTCLASS, ExWebDavPimFilterParam.EQUAL, "urn:content-classes:group");
      setOperand(PimFilterOperandType.CLOSE);

      setOperand(PimFilterOperandType.CLOSE);
            
    } // if.


  } // setLastName()
  

  /**
   * setFirstName
   */
  public void setFirstName(String sFirstName) throws ExWebDavPimException {

    // mark that a filter was set.
    m_bFilterWasSet = true;

    // if not null add where
    if (sFirstName != null) {
      // A null first name sets the flag but adds no condition.
      getFilterCriteria().add(WebDavField.FIRSTNAME, ExWebDavPimFilterParam.LIKE, sFirstName);
    } // if.
      
  } // setFirstName()
  

  /**
   * setAlternateFullName
   */
  public void setAlternateFullName(String sAlternateFullName) throws PimException {

    // Same match as setName: common name, first name, or surname/group name.
    setName(sAlternateFullName);
  } // setAlternateFullName()
 
   
  /**
   * setID
   */
  public void setID(String sID) throws ExWebDavPimException {

    // if not null add where on uid.
    if (sID != null) {

      // The ID is matched with LIKE, not EQUAL. This setter leaves m_bFilterWasSet unchanged, so
      // the default surname sort stays on.
      getFilterCriteria().add(WebDavField.UID, ExWebDavPimFilterParam.LIKE, sID);
    } // if.
  } // setID()


  /**
   * setName
   */
  public void setName(String sName) throws ExWebDavPimException {

    // mark that a filter was set.
    m_bFilterWasSet = true;

    // if not null add where
    if (sName != null) {

      // This builds (CN LIKE x OR FIRSTNAME LIKE x OR (the surname/group test from setLastName)).
      // Those nested setters also set the filter flag.
      setOperand(PimFilterOperandType.OPEN);
      
      // match on common name.
      getFilterCriteria().add(WebDavField.CN, ExWebDavPimFilterParam.LIKE, sName);
        
      setOperand(PimFilterOperandType.OR);

      // When sName is null this setter is not reached, but the flag is already set above.
      setFirstName(sName);

      setOperand(PimFilterOperandType.OR);

      setLastName(sName);

      setOperand(PimFilterOperandType.CLOSE);

    } // if.
  } // setName()
  

  /**
   * setEmailAddress
   */
  public void setEmailAddress(String sEmailAddress) throws ExWebDavPimException {

    // mark that a filter was set.
    m_bFilterWasSet = true;

    // if not null add where
    if (sEmailAddress != null) {
      // E-mail uses CONTAINS, while the other single-field setters use LIKE.
      getFilterCriteria().add(WebDavField.EMAIL1, ExWebDavPimFilterParam.CONTAINS, sEmailAddress);
    } // if.
      
  } // setEmailAddress()

  
  /**
   * setBusinessTelephoneNumber
   */
  public void setBusinessTelephoneNumber(String sBusinessTelephoneNumber) throws PimException {

    // mark that a filter was set.
    m_bFilterWasSet = true;

    // if not null add where
    if (sBusinessTelephoneNumber != null) { 
      getFilterCriteria().add(WebDavField.TELEPHONENUMBER, ExWebDavPimFilterParam.LIKE, sBusinessTelephoneNumber);
    } // if.
  } // setBusinessTelephoneNumber()


  /**
   * setHomeTelephoneNumber
   */
  public void setHomeTelephoneNumber(String sHomeTelephoneNumber) throws PimException {

    // mark that a filter was set.
    m_bFilterWasSet = true;

    // if not null add where
    if (sHomeTelephoneNumber != null) { 
      getFilterCriteria().add(WebDavField.HOMEPHONE, ExWebDavPimFilterParam.LIKE, sHomeTelephoneNumber);
    } // if.
  } // setHomeTelephoneNumber()


  /**
   * setMobileTelephoneNumber
   */
  public void setMobileTelephoneNumber(String sMobileTelephoneNumber) throws PimException {

    // mark that a filter was set.
    m_bFilterWasSet = true;

    // if not null add where
    if (sMobileTelephoneNumber != null) { 
      getFilterCriteria().add(WebDavField.MOBILE, ExWebDavPimFilterParam.LIKE, sMobileTelephoneNumber);
    } // if.
  } // setMobileTelephoneNumber()


  /**
   * setBusinessFaxNumber
   */
  public void setBusinessFaxNumber(String sBusinessFaxNumber) throws PimException {

    // mark that a filter was set.
    m_bFilterWasSet = true;

    // if not null add where
    if (sBusinessFaxNumber != null) { 
      getFilterCriteria().add(WebDavField.FACSIMILETELEPHONENUMBER, ExWebDavPimFilterParam.LIKE, sBusinessFaxNumber);
    } // if.
  } // setBusinessFaxNumber()


  /**
   * setTitle
   */
  public void setTitle(String sTitle) throws PimException {

    // mark that a filter was set.
    m_bFilterWasSet = true;

    // if not null add where
    if (sTitle != null) { 
      getFilterCriteria().add(WebDavField.TITLE, ExWebDavPimFilterParam.LIKE, sTitle);
    } // if.
  } // setTitle()


  /**
   * setCompanyName
   */
  public void setCompanyName(String sCompanyName) throws PimException {

    // mark that a filter was set.
    m_bFilterWasSet = true;

    // if not null add where
    if (sCompanyName != null) { 
      getFilterCriteria().add(WebDavField.O, ExWebDavPimFilterParam.LIKE, sCompanyName);
    } // if.
  } // setCompanyName()


  /**
   * setHomeStreet
   */
  public void setHomeStreet(String sHomeStreet) throws PimException {

    // mark that a filter was set.
    m_bFilterWasSet = true;

    // if not null add where
    if (sHomeStreet != null) { 
      getFilterCriteria().add(WebDavField.HOMESTREET, ExWebDavPimFilterParam.LIKE, sHomeStreet);
    } // if.
  } // setHomeStreet()


  /**
   * setHomeCity
   */
  public void setHomeCity(String sHomeCity) throws PimException {

    // mark that a filter was set.
    m_bFilterWasSet = true;

    // if not null add where
    if (sHomeCity != null) { 
      getFilterCriteria().add(WebDavField.HOMECITY, ExWebDavPimFilterParam.LIKE, sHomeCity);
    } // if.
  } // setHomeCity()


  /**
   * setHomeState
   */
  public void setHomeState(String sHomeState) throws PimException {

    // mark that a filter was set.
    m_bFilterWasSet = true;

    // if not null add where
    if (sHomeState != null) { 
      getFilterCriteria().add(WebDavField.HOMESTATE, ExWebDavPimFilterParam.LIKE, sHomeState);
    } // if.
  } // setHomeState()


  /**
   * setHomeZip
   */
  public void setHomeZip(String sHomeZip) throws PimException {

    // mark that a filter was set.
    m_bFilterWasSet = true;

    // if not null add where
    if (sHomeZip != null) { 
      getFilterCriteria().add(WebDavField.HOMEPOSTALCODE, ExWebDavPimFilterParam.LIKE, sHomeZip);
    } // if.
  } // setHomeZip()


  /**
   * setHomeCountry
   */
  public void setHomeCountry(String sHomeCountry) throws PimException {

    // mark that a filter was set.
    m_bFilterWasSet = true;

    // if not null add where
    if (sHomeCountry != null) { 
      getFilterCriteria().add(WebDavField.HOMECOUNTRY, ExWebDavPimFilterParam.LIKE, sHomeCountry);
    } // if.
  } // setHomeCountry()

  /**
   * setBusinessStreet
   */
  public void setBusinessStreet(String sBusinessStreet) throws PimException {

    // mark that a filter was set.
    m_bFilterWasSet = true;

    // if not null add where
    if (sBusinessStreet != null) { 
      getFilterCriteria().add(WebDavField.STREET, ExWebDavPimFilterParam.LIKE, sBusinessStreet);
    } // if.
  } // setBusinessStreet()


  /**
   * setBusinessCity
   */
  public void setBusinessCity(String sBusinessCity) throws PimException {

    // mark that a filter was set.
    m_bFilterWasSet = true;

    // if not null add where
    if (sBusinessCity != null) { 
      getFilterCriteria().add(WebDavField.L, ExWebDavPimFilterParam.LIKE, sBusinessCity);
    } // if.
  } // setBusinessCity()


  /**
   * setBusinessState
   */
  public void setBusinessState(String sBusinessState) throws PimException {

    // mark that a filter was set.
    m_bFilterWasSet = true;

    // if not null add where
    if (sBusinessState != null) { 
      getFilterCriteria().add(WebDavField.ST, ExWebDavPimFilterParam.LIKE, sBusinessState);
    } // if.
  } // setBusinessState()


  /**
   * setBusinessZip
   */
  public void setBusinessZip(String sBusinessZip) throws PimException {

    // mark that a filter was set.
    m_bFilterWasSet = true;

    // if not null add where
    if (sBusinessZip != null) { 
      getFilterCriteria().add(WebDavField.POSTALCODE, ExWebDavPimFilterParam.LIKE, sBusinessZip);
    } // if.
  } // setBusinessZip()


  /**
   * setBusinessCountry
   */
  public void setBusinessCountry(String sBusinessCountry) throws PimException {

    // mark that a filter was set.
    m_bFilterWasSet = true;

    // if not null add where
    if (sBusinessCountry != null) { 
      getFilterCriteria().add(WebDavField.CO, ExWebDavPimFilterParam.LIKE, sBusinessCountry);
    } // if.
  } // setBusinessCountry()


} // class
