package app.args;

/**
 * Arguments of the stock in and out screen (TransactionType); its class loader reads them.
 */
public class StockTransactionArgs {
}
