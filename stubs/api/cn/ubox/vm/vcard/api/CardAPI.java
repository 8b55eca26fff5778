/*
 * Stand-in for the vending machine app's card-payment interface, which the app hands to its
 * card plug-ins; no registry serves it. Only the calls BindService implements.
 */
package cn.ubox.vm.vcard.api;

import cn.ubox.vm.vcard.api.model.Pay;
import cn.ubox.vm.vcard.api.model.Query;

public interface CardAPI {

	String getVersion();

	Pay pay(String orderid, int chargemoney);

	Query query();
}
