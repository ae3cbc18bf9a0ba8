package ca.quavivex.command.rules;

import com.dassault_systemes.pprnblcabase.pprcommand.ProductLicenseCheck;

/**
 * Product command rule predicate
 * 
 * Ensures that the product code given for configuration infomation has in actuality been licensed.
 */
public class EPMProduct extends ProductLicenseCheck{
   
}
