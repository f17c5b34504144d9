/*
 * Holds the account-preferences screen state across configuration changes and exposes it as
 * LiveData. Each AccountPreferencesView call posts a value to one LiveData, so callers on any
 * thread can update it while observers receive it on the main thread. Every LiveData is created
 * lazily on its first get or set, starting from the matching private field's default. The
 * ViewModel also keeps the presenter, which AccountPreferencesLauncher builds once and reuses
 * while this ViewModel lives; the launcher hands the interactor only a weak reference to this
 * ViewModel.
 */
package accountpreferences

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import models.AccountViewModel
import models.LocalizationViewModel
import models.PreferenceViewModel
import presenters.Presenter

class AccountPreferencesViewModel : ViewModel(), AccountPreferencesView {

    /**
     * Lazy delegates use synchronized initialization by default, so a post from a background
     * thread and a get on the main thread create one shared instance, not two.
     */
    private val pendingPreferenceData by lazy {
        createPendingPreferenceLiveData(this)
    }
    private val accountData by lazy {
        createAccountLiveData(this)
    }
    /**
     * Typed Boolean? rather than Boolean: it starts null, so observers can tell a value that was
     * never marked from a cleared false.
     */
    private val dirtyData by lazy {
        createDirtyLiveData(this)
    }
    private val loadingData by lazy {
        createLoadingLiveData(this)
    }
    private val localizationData by lazy {
        createLocalizationLiveData(this)
    }
    private val modelIdData by lazy {
        createModelIdLiveData(this)
    }
    private val selectedAccountData by lazy {
        createSelectedAccountLiveData(this)
    }
    private val editableData by lazy {
        createEditableLiveData(this)
    }
    private val visibleData by lazy {
        createVisibleLiveData(this)
    }
    private val preferenceData by lazy {
        createPreferenceLiveData(this)
    }
    /**
     * External and internal flags are separate LiveData; see setExternalAccount for how the two
     * combine.
     */
    private val externalAccountData by lazy {
        createExternalAccountLiveData(this)
    }
    private val internalAccountData by lazy {
        createInternalAccountLiveData(this)
    }
    private val selectedPreferenceData by lazy {
        createSelectedPreferenceLiveData(this)
    }

    /**
     * Starts at 0, the default of state, until setState posts a value.
     */
    private val stateData by lazy {
        createStateLiveData(this)
    }

    /**
     * Seed values, read only when the matching LiveData is first built; the setters post to the
     * LiveData and never write these fields, so each LiveData begins with this default.
     */
    private var state = 0
    private var dirty : Boolean? = null
    private var account : AccountViewModel? = null
    private var localization : LocalizationViewModel? = null
    private var loading = false
    private var modelId : String? = null
    private var editable = false
    private var selectedAccount : AccountViewModel? = null
    private var visible = false
    private var preference : PreferenceViewModel? = null
    /**
     * Kept here so it outlives configuration changes; AccountPreferencesLauncher builds a
     * presenter only while this is null.
     */
    private var presenter : Presenter? = null
    private var externalAccount: Boolean? = null
    private var internalAccount: Boolean? = null
    private var pendingPreference: PreferenceViewModel? = null
    private var selectedPreference: PreferenceViewModel? = null

    /**
     * postValue hands the value to the main thread later; if several posts arrive before it runs,
     * observers get only the last one.
     */
    override fun setState(state: Int) {
        stateData.postValue(state)
    }

    /**
     * Getters return MutableLiveData, so the screen can also set values directly instead of going
     * through the post path.
     */
    fun getPendingPreferenceLiveData(): MutableLiveData<PreferenceViewModel?> {
        return pendingPreferenceData
    }

    fun getAccountLiveData(): MutableLiveData<AccountViewModel?> {
        return accountData
    }

    fun getDirtyLiveData(): MutableLiveData<Boolean?> {
        return dirtyData
    }

    fun getLoadingLiveData(): MutableLiveData<Boolean> {
        return loadingData
    }

    fun getLocalizationLiveData(): MutableLiveData<LocalizationViewModel?> {
        return localizationData
    }

    fun getModelIdLiveData(): MutableLiveData<String?> {
        return modelIdData
    }

    fun getSelectedAccountLiveData(): MutableLiveData<AccountViewModel?> {
        return selectedAccountData
    }

    fun getEditableLiveData(): MutableLiveData<Boolean> {
        return editableData
    }

    fun getVisibleLiveData(): MutableLiveData<Boolean> {
        return visibleData
    }

    fun getPreferenceLiveData(): MutableLiveData<PreferenceViewModel?> {
        return preferenceData
    }

    fun getExternalAccountLiveData(): MutableLiveData<Boolean?> {
        return externalAccountData
    }

    fun getInternalAccountLiveData(): MutableLiveData<Boolean?> {
        return internalAccountData
    }

    fun getSelectedPreferenceLiveData(): MutableLiveData<PreferenceViewModel?> {
        return selectedPreferenceData
    }

    fun getStateLiveData(): MutableLiveData<Int> {
        return stateData
    }

    /**
     * Each factory reads the seed from the given model, which is this in every lazy block.
     */
    private fun createSelectedAccountLiveData(model: AccountPreferencesViewModel) : MutableLiveData<AccountViewModel?> {
        return MutableLiveData(model.selectedAccount)
    }

    private fun createAccountLiveData(model: AccountPreferencesViewModel) : MutableLiveData<AccountViewModel?> {
        return MutableLiveData(model.account)
    }

    private fun createDirtyLiveData(model: AccountPreferencesViewModel) : MutableLiveData<Boolean?> {
        return MutableLiveData(model.dirty)
    }

    private fun createLoadingLiveData(model: AccountPreferencesViewModel) : MutableLiveData<Boolean> {
        return MutableLiveData(model.loading)
    }

    private fun createLocalizationLiveData(model: AccountPreferencesViewModel) : MutableLiveData<LocalizationViewModel?> {
        return MutableLiveData(model.localization)
    }

    private fun createModelIdLiveData(model: AccountPreferencesViewModel) : MutableLiveData<String?> {
        return MutableLiveData(model.modelId)
    }

    private fun createEditableLiveData(model: AccountPreferencesViewModel): MutableLiveData<Boolean> {
        return MutableLiveData(model.editable)
    }

    private fun createPreferenceLiveData(model: AccountPreferencesViewModel) : MutableLiveData<PreferenceViewModel?> {
        return MutableLiveData(model.preference)
    }

    private fun createVisibleLiveData(model: AccountPreferencesViewModel) : MutableLiveData<Boolean> {
        return MutableLiveData(model.visible)
    }

    private fun createStateLiveData(model: AccountPreferencesViewModel) : MutableLiveData<Int> {
        return MutableLiveData(model.state)
    }

    private fun createExternalAccountLiveData(model: AccountPreferencesViewModel): MutableLiveData<Boolean?> {
        return MutableLiveData(model.externalAccount)
    }

    private fun createInternalAccountLiveData(model: AccountPreferencesViewModel): MutableLiveData<Boolean?> {
        return MutableLiveData(model.internalAccount)
    }

    private fun createPendingPreferenceLiveData(model: AccountPreferencesViewModel): MutableLiveData<PreferenceViewModel?> {
        return MutableLiveData(model.pendingPreference)
    }

    private fun createSelectedPreferenceLiveData(model: AccountPreferencesViewModel): MutableLiveData<PreferenceViewModel?> {
        return MutableLiveData(model.selectedPreference)
    }

    /**
     * Null until the launcher's first show sets one.
     */
    fun getPresenter(): Presenter? {
        return presenter
    }

    fun setPresenter(presenter: Presenter?) {
        this.presenter = presenter
    }

    override fun setLocalization(localizationViewModel: LocalizationViewModel) {
        localizationData.postValue(localizationViewModel)
    }

    /**
     * Loading is a plain Boolean that starts false; show and hide overwrite it.
     */
    override fun showLoading() {
        loadingData.postValue(true)
    }

    override fun hideLoading() {
        loadingData.postValue(false)
    }

    override fun setModelId(modelId: String) {
        modelIdData.postValue(modelId)
    }

    /**
     * Posts true and clearDirty posts false; until either runs, the value stays null.
     */
    override fun markDirty() {
        dirtyData.postValue(true)
    }

    override fun clearDirty() {
        dirtyData.postValue(false)
    }

    /**
     * Editing starts off (false) until enableEditing posts true.
     */
    override fun disableEditing() {
        editableData.postValue(false)
    }

    override fun enableEditing() {
        editableData.postValue(true)
    }

    override fun setSelectedAccount(viewModel: AccountViewModel?) {
        selectedAccountData.postValue(viewModel)
    }

    override fun setAccount(viewModel: AccountViewModel?) {
        accountData.postValue(viewModel)
    }

    override fun setVisible(isVisible: Boolean) {
        visibleData.postValue(isVisible)
    }
    override fun setPreference(viewModel: PreferenceViewModel) {
        preferenceData.postValue(viewModel)
    }

    /**
     * Each branch only raises a flag; nothing here lowers the other one. Example: a call with
     * true, then one with false, leaves both flags true until clearAccountTypes posts false to
     * each.
     */
    override fun setExternalAccount(isExternalAccount: Boolean) {
        if (isExternalAccount) {
            externalAccountData.postValue(true)
        } else {
            internalAccountData.postValue(true)
        }
    }

    /**
     * Posts false to both flags; both start null, so observers can tell a reset from never set.
     */
    override fun clearAccountTypes() {
        externalAccountData.postValue(false)
        internalAccountData.postValue(false)
    }

    /**
     * Pending and selected preferences are separate LiveData; posting one leaves the other
     * unchanged.
     */
    override fun setPendingPreference(viewModel: PreferenceViewModel) {
        pendingPreferenceData.postValue(viewModel)
    }

    override fun setSelectedPreference(viewModel: PreferenceViewModel) {
        selectedPreferenceData.postValue(viewModel)
    }
}
