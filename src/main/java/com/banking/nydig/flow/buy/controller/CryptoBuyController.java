package com.banking.nydig.flow.buy.controller;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import flow.cryptobuy.CryptoBuyViewModelBinder;
import la.CryptoBuyViewModel;

/**
 * The crypto buy screen; its view model, presenter and navigator come from CryptoBuyViewModelBinder.
 */
public class CryptoBuyController extends AppCompatActivity {

    private CryptoBuyViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CryptoBuyViewModelBinder.bindViewModel(this);
    }

    public void setViewModel(CryptoBuyViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
