/*
 * Holds the event ids as string constants built by joining shared prefixes, so each nested class
 * stands for one branch of the page path and its constants are the leaves. Every prefix ends in a
 * dot and every leaf is appended without one, so CLICK_MY_BANK_CARD comes out as
 * "me.MyAccount.Click_MyCard". Simple names repeat across classes but the strings differ:
 * Balance.Recharge.BIND_CARD is "me.MyAccount.Balance.Recharge.BindCard", while
 * Wallet.Recharge.BIND_CARD is "me.Wallet.Recharge.BindCard".
 */
package com.dradetor.framework.analytics;

/**
 * Event ids that the wallet, bank card and pay password screens record. Each id is the dotted path
 * of its place in the wallet's pages, in the form of the ids the screens write out in full (for
 * instance "me.MyAccount.SetUpPaymentPassword.ConfirmPaymentPassword...Goto_AddCard").
 */
public final class AnalyticsEvents {

    /**
     * Each constant here is a compile-time constant, so its value is copied into the code that
     * reads it, and a changed prefix reaches that code only after it is recompiled.
     */
    private static final String ME = "me.";
    private static final String MY_ACCOUNT = ME + "MyAccount.";

    public static final String CLICK_MY_BANK_CARD = MY_ACCOUNT + "Click_MyCard";
    public static final String GOTO_MY_BANK_CARD = MY_ACCOUNT + "Goto_MyCard";
    public static final String SET_PAY_PASSWORD_PAGE = MY_ACCOUNT + "Balance.Goto_SetUpPaymentPassword";
    public static final String RECHARGE_PAGE = MY_ACCOUNT + "Balance.Goto_Recharge";

    /** The way a wallet page comes in over the previous one. */
    public static final class FragmentAnimationType {
        public static final String FADE = MY_ACCOUNT + "FragmentAnimation.Fade";
        public static final String SLIDE = MY_ACCOUNT + "FragmentAnimation.Slide";
    }

    public static final class MyAccount {
        public static final class AddCard {
            /**
             * Each nested class keeps its own private PREFIX, so GOTO_BANK_LIST here is
             * "me.MyAccount.AddCard.Goto_BankList", and the Recharge.AddCard one differs only by
             * its "Recharge." step.
             */
            private static final String PREFIX = MY_ACCOUNT + "AddCard.";
            public static final String GOTO_BANK_LIST = PREFIX + "Goto_BankList";
            public static final String GOTO_ADD_CARD_INFO = PREFIX + "Goto_AddCardInfo";
            public static final String CONFIRM = PREFIX + "Confirm";
        }
    }

    public static final class MyBankCard {
        private static final String PREFIX = MY_ACCOUNT + "MyCard.";
        public static final String GOTO_ADD_CARD = PREFIX + "Goto_AddCard";
        public static final String GOTO_INPUT_PASSWORD = PREFIX + "Goto_InputPaymentPassword";
        public static final String GOTO_SET_PASSWORD = PREFIX + "Goto_SetUpPaymentPassword";

        public static final class Unbind {
            /**
             * Unbind reads the enclosing MyBankCard PREFIX, so SUCCESS is
             * "me.MyAccount.MyCard.Unbind.Success".
             */
            public static final String SUCCESS = PREFIX + "Unbind.Success";
            public static final String FAILURE = PREFIX + "Unbind.Failure";
        }
    }

    public static final class PayPassword {
        public static final class InputPassword {
            public static final class MyCard {
                /**
                 * The string path leaves out the PayPassword and InputPassword class names, so
                 * GOTO_ADD_CARD is "me.MyAccount.InputPaymentPassword.MyCard.Goto_AddCard".
                 */
                private static final String PREFIX = MY_ACCOUNT + "InputPaymentPassword.MyCard.";
                public static final String GOTO_ADD_CARD = PREFIX + "Goto_AddCard";
                public static final String GOTO_INPUT_PASSWORD = PREFIX + "Goto_InputPaymentPassword";
            }
        }
    }

    public static final class SetPayPassword {
        private static final String PREFIX = MY_ACCOUNT + "SetUpPaymentPassword.";
        public static final String INPUT = PREFIX + "Input";
        public static final String NOT_SAME = PREFIX + "NotSame";
        public static final String SUCCESS = PREFIX + "Success";
    }

    public static final class BindCard {
        public static final class PayPassword {
            /**
             * These are the same leaves as SetPayPassword but under "BindCard.", so PASSWORD_SET
             * is "me.MyAccount.BindCard.SetUpPaymentPassword.Set"; the last step is "Set" here and
             * "Success" there.
             */
            private static final String PREFIX = MY_ACCOUNT + "BindCard.SetUpPaymentPassword.";
            public static final String PASSWORD_INPUT = PREFIX + "Input";
            public static final String PASSWORD_NOT_SAME = PREFIX + "NotSame";
            public static final String PASSWORD_SET = PREFIX + "Set";
        }
    }

    public static final class Balance {
        public static final class Recharge {
            public static final String BIND_CARD = MY_ACCOUNT + "Balance.Recharge.BindCard";
        }
    }

    public static final class Recharge {
        public static final class AddCard {
            private static final String PREFIX = MY_ACCOUNT + "Recharge.AddCard.";
            public static final String GOTO_BANK_LIST = PREFIX + "Goto_BankList";
            public static final String GOTO_ADD_CARD_INFO = PREFIX + "Goto_AddCardInfo";
        }
    }

    public static final class Wallet {
        /**
         * Wallet ids hang off "me." directly, not off "me.MyAccount.", so none of them shares a
         * prefix with the ids above.
         */
        private static final String WALLET = ME + "Wallet.";

        public static final class AddCard {
            public static final String GOTO_BANK_LIST = WALLET + "AddCard.Goto_BankList";
            public static final String GOTO_ADD_CARD_INFO = WALLET + "AddCard.Goto_AddCardInfo";
        }

        public static final class MyCard {
            public static final class AddCard {
                public static final class CardInfo {
                    public static final String CONFIRM = WALLET + "MyCard.AddCard.CardInfo.Confirm";
                }
            }
        }

        public static final class PayPassword {
            public static final class MyCard {
                public static final class AddCard {
                    /**
                     * PREFIX already holds the full path, so GOTO_BANK_LIST is
                     * "me.Wallet.SetUpPaymentPassword.MyCard.AddCard.Goto_BankList".
                     */
                    private static final String PREFIX = WALLET + "SetUpPaymentPassword.MyCard.AddCard.";
                    public static final String GOTO_BANK_LIST = PREFIX + "Goto_BankList";
                    public static final String GOTO_ADD_CARD_INFO = PREFIX + "Goto_AddCardInfo";
                }
            }
        }

        public static final class Recharge {
            public static final String BIND_CARD = WALLET + "Recharge.BindCard";
        }
    }

    /**
     * Being private, this constructor keeps the constant holder from being instantiated outside
     * the class.
     */
    private AnalyticsEvents() {
    }
}
