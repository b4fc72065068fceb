package com.evvolin.kiosoft2.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PayConstants {
    /**
     * The supported authentication methods.
     */
    public static final List<String> SUPPORTED_METHODS =
            Arrays.asList(
                    "PAN_ONLY",
                    "CRYPTOGRAM_3DS");

    /**
     * The supported card networks.
     */
    public static final List<String> SUPPORTED_NETWORKS =
            Arrays.asList(
                    "AMEX",
                    "DISCOVER",
                    "JCB",
                    "MASTERCARD",
                    "VISA");

    /**
     * The name of the payment processor/gateway.
     */
    public static final String PAYMENT_GATEWAY_TOKENIZATION_NAME = "example";

    /**
     * Custom parameters required by the processor/gateway.
     */
    public static final HashMap<String, String> PAYMENT_GATEWAY_TOKENIZATION_PARAMETERS =
            new HashMap<String, String>() {{
                put("gateway", PAYMENT_GATEWAY_TOKENIZATION_NAME);
                put("gatewayMerchantId", "exampleGatewayMerchantId");
            }};

    /**
     * Public key for direct tokenization.
     */
    public static final String DIRECT_TOKENIZATION_PUBLIC_KEY = "REPLACE_ME";

    /**
     * Parameters required for custom / direct integrations.
     */
    public static final HashMap<String, String> DIRECT_TOKENIZATION_PARAMETERS =
            new HashMap<String, String>() {{
                put("protocolVersion", "ECv2");
                put("publicKey", DIRECT_TOKENIZATION_PUBLIC_KEY);
            }};

    /**
     * List of all supported countries for shipping or billing addresses.
     */
    public static final List<String> SHIPPING_SUPPORTED_COUNTRIES =
            Arrays.asList(
                    "US",
                    "GB");

    /**
     * Google Play Services wallet environment (3 is the test environment).
     */
    public static final int PAYMENTS_ENVIRONMENT = 3;

    /**
     * ISO 3166-1 alpha-2 digit country code.
     */
    public static final String COUNTRY_CODE = "US";

    /**
     * ISO 4217 alphabetic currency code.
     */
    public static final String CURRENCY_CODE = "USD";


}
