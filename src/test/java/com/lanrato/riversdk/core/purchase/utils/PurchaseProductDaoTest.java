/*
 * Checks PurchaseProductDao's storage of product details in preferences under Robolectric. Details
 * saved under a product id read back with the same toString, and an id that was never saved reads
 * as null. A stored value that is not valid JSON also reads as null, and so does an empty id.
 */
package com.lanrato.riversdk.core.purchase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.lanrato.riversdk.common.utils.PreferenceUtils;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseProductDaoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedDetailsReadBackUnderTheirProductId() {
        PurchaseProductDetails details = new PurchaseProductDetails();
        details.setProductId("gems_100");
        details.setPrice("$0.99");
        PurchaseProductDao.saveProductDetails(context, "gems_100", details);

        // Compared through toString, so the check holds whether or not PurchaseProductDetails
        // defines equals.
        assertEquals(details.toString(), PurchaseProductDao.getProductDetails(context, "gems_100").toString());
        assertNull(PurchaseProductDao.getProductDetails(context, "gems_500"));
    }

    @Test
    public void malformedJsonAndEmptyIdReadAsNull() {
        // Writes unparseable text directly into the DAO's preference file under the product id
        // key, bypassing saveProductDetails.
        PreferenceUtils.putString(context, PurchaseProductDao.PURCHASE_INFO_FILE_NAME, "gems_100", "{not json");

        assertNull(PurchaseProductDao.getProductDetails(context, "gems_100"));
        assertNull(PurchaseProductDao.getProductDetails(context, ""));
    }
}
