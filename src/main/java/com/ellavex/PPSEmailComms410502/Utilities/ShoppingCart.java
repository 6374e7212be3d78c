package com.ellavex.PPSEmailComms410502.Utilities;

/** The app's one shopping cart, held by MyApplication */
public class ShoppingCart {
}
