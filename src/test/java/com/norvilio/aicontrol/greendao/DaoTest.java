/*
 * Uses the greenDAO stores that DatabaseManager hands out the way the screens use them: users are
 * inserted, loaded, updated, queried and deleted, and countries are inserted in one transaction,
 * listed in id order and loaded by key. Each store is cleared before and after use, so leftover
 * rows never affect the counts.
 */
package com.norvilio.aicontrol.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norvilio.aicontrol.entity.CountryOrRegion;
import com.norvilio.aicontrol.entity.User;
import com.norvilio.aicontrol.util.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The tables MyApplication opens through DaoMaster's helper, used the way the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Test
    public void usersAndCountriesAreStoredLoadedListedAndDeleted() {
        UserDao users = DatabaseManager.getInstance().getUserStore();
        users.deleteAll();
        // The mobile field is null here, and it loads back as null.
        users.insertOrReplace(new User(7L, "Ann", 206L, "1", "ann@example.com", null));
        User loaded = users.load(7L);
        assertEquals("Ann", loaded.getName());
        assertEquals(Long.valueOf(206L), loaded.getCountryId());
        assertNull(loaded.getMobile());
        loaded.setName("Bea");
        users.update(loaded);
        // `unique` fits because the table holds exactly one row at this point.
        assertEquals("Bea", users.queryBuilder().unique().getName());
        users.deleteAll();
        assertNull(users.load(7L));

        CountryOrRegionDao countries = DatabaseManager.getInstance().getCountryOrRegionDao();
        countries.deleteAll();
        countries.insertInTx(Arrays.asList(new CountryOrRegion(86L, "86", "中国", "Zhongguo", "China"),
                new CountryOrRegion(2L, "61", "澳大利亚", "Aodaliya", "Australia")));
        // Ordering by id puts Australia (2) before China (86), whatever the order of insertion.
        List<CountryOrRegion> list = countries.queryBuilder().orderAsc(CountryOrRegionDao.Properties.Id).list();
        assertEquals(2, list.size());
        assertEquals("Australia", list.get(0).getNameEn());
        assertEquals("86", countries.load(86L).getCode());
        countries.deleteAll();
        assertEquals(0, countries.queryBuilder().list().size());
    }
}
