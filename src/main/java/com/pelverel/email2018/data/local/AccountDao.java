/*
 * Access to stored accounts by address: look one up, list all, add or replace, and delete.
 */
package com.pelverel.email2018.data.local;

import com.pelverel.email2018.model.entity.Account;

import java.util.List;

public interface AccountDao {
    Account findById(String accountEmail);

    List<Account> getAll();

    /** Adds the account or replaces the stored one with the same address. */
    void insert(Account account);

    void delete(Account account);
}
